/*
 * Abstract type whose static getContext takes an instance and declares an Android Context result.
 */
package fennezo.gluetooth.sdk.network;

import android.content.Context;

public abstract class ContextAccess {
  
  public static final Context getContext(final ContextAccess contextAccess) {
    throw null;
  }
}
