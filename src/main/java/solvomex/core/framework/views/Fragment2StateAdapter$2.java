/*
 * Lifecycle observer whose callback throws a NullPointerException, through throw null, for any
 * event it is given.
 */
package solvomex.core.framework.views;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleEventObserver;

class Fragment2StateAdapter$2 implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        throw null;
    }
}
