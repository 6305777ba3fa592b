/*
 * Logs every broadcast it receives. When the action is android.intent.action.BOOT_COMPLETED, it
 * passes the context and intent to GeofenceBootService.Companion.start.
 */
package solvomex.core.framework.geofencer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger;

public final class GeofenceBootReceiver extends BroadcastReceiver {
    private final void handleBootCompleted(Context context, Intent intent) {
        GeofenceBootService.Companion.start(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("GeofenceBootReceiver: onReceive " + intent);
        // A null context, intent or action, or any other action, ends the call with no further
        // work.
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                    this.handleBootCompleted(context, intent);
                    return;
                }
            }

        }
    }
}
