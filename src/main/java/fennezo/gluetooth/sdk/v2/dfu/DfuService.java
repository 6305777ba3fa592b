/*
 * Subclass of the DFU library's DfuBaseService that sets MainActivity as its notification target
 * and has isDebug return false.
 */
package fennezo.gluetooth.sdk.v2.dfu;

import android.app.Activity;

import solvomex.features.MainActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic's service to perform OTA Updates
 */
@SuppressWarnings("unused")
public class DfuService extends DfuBaseService {
  
  @Override
  protected Class<? extends Activity> getNotificationTarget() {
    return MainActivity.class;
  }
  
  @Override
  protected boolean isDebug() {
    return false;
  }
}
