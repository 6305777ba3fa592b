package fennezo.gluetooth.sdk.v2.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Nordic's service to perform OTA Updates
 */
@SuppressWarnings("unused")
public class DfuService extends DfuBaseService {
  
  /**
   * The returned class must extend Activity. The DFU library opens it when its progress
   * notification is tapped.
   */
  @Override
  protected Class<? extends Activity> getNotificationTarget() {
    // The app's launcher activity.
    try {
      String launcher = getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent().getClassName();
      return Class.forName(launcher).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }
  
  /**
   * Returning false keeps the DFU library's debug logging off.
   */
  @Override
  protected boolean isDebug() {
    return false;
  }
}
