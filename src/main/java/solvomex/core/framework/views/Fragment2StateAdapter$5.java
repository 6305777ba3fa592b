/*
 * On ON_DESTROY, removes callback from handler and unregisters itself from the source lifecycle;
 * every other event returns at once.
 */
package solvomex.core.framework.views;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

class Fragment2StateAdapter$5 implements LifecycleEventObserver {

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        handler.removeCallbacks(callback);
        source.getLifecycle().removeObserver(this);
    }

    /**
     * Both fields must be assigned before registration, or the destroy path dereferences null.
     */
    Handler handler;

    Runnable callback;
}
