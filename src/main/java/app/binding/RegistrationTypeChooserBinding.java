/*
 * Binds the registration type chooser layout, which exposes only its ConstraintLayout root and no
 * child views. inflate creates the tree, optionally adds it to the parent, and bind wraps the root
 * after a null check.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

public final class RegistrationTypeChooserBinding {

  @NonNull
  private final ConstraintLayout rootView;

  private RegistrationTypeChooserBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static RegistrationTypeChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationTypeChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_registration_type_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationTypeChooserBinding bind(@NonNull View rootView) {
    // Without child lookups, this check is the only guard against a null root. A root of another
    // type throws a ClassCastException in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RegistrationTypeChooserBinding((ConstraintLayout) rootView);
  }
}
