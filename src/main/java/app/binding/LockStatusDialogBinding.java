/*
 * Binds the lock status dialog layout, whose root is itself a LockStatusDetailsPanel, so no child
 * lookup takes place. inflate creates the view unattached and adds it to the parent when asked.
 * bind then stores the same view in both the root and the panel field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fennezo.solvomex.R;

import solvomex.core.framework.views.lockstatus.LockStatusDetailsPanel;

/**
 * A view binding class for {@link LockStatusDetailsPanel}.
 */
public final class LockStatusDialogBinding {

  @NonNull
  private final LockStatusDetailsPanel rootView;

  @NonNull
  public final LockStatusDetailsPanel lockStatusDetailsPanel;

  private LockStatusDialogBinding(@NonNull LockStatusDetailsPanel rootView,
      @NonNull LockStatusDetailsPanel panel) {
    this.rootView = rootView;
    this.lockStatusDetailsPanel = panel;
  }

  @NonNull
  public LockStatusDetailsPanel getRootView() {
    return rootView;
  }

  @NonNull
  public static LockStatusDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockStatusDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the panel itself rather than the parent.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_lock_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockStatusDialogBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup follows that would fail on a null root; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the panel itself, so lockStatusDetailsPanel and getRootView() are the same object. A root of any
    // other type throws a ClassCastException here.
    LockStatusDetailsPanel panel = (LockStatusDetailsPanel) rootView;

    return new LockStatusDialogBinding((LockStatusDetailsPanel) rootView, panel);
  }
}
