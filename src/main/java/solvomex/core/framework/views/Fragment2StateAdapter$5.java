package solvomex.core.framework.views;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.j_2;

class Fragment2StateAdapter$5 implements j_2 {

    @Override
    public void c(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        handler.removeCallbacks(callback);
        source.getLifecycle().c(this);
    }

    Handler handler;

    Runnable callback;
}
