package solvomex.core.framework.views;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.j_2;

class Fragment2StateAdapter$FragmentMaxLifecycleEnforcer$3 implements j_2 {

    @Override
    public void c(LifecycleOwner source, Lifecycle.Event event) {
        throw null;
    }
}
