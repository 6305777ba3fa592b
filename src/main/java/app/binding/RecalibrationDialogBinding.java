/*
 * Binds the dialog_recalibration layout, whose root is a RecalibrationView, without any child
 * lookups. The root itself is the only bound view, reachable both through getRoot and through
 * recalibrationViewLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fennezo.solvomex.R;

import solvomex.core.framework.views.recalibration.RecalibrationView;

public final class RecalibrationDialogBinding {
  @NonNull
  private final RecalibrationView rootView;

  @NonNull
  public final RecalibrationView recalibrationViewLayout;

  private RecalibrationDialogBinding(@NonNull RecalibrationView rootView,
      @NonNull RecalibrationView recalibrationView) {
    this.rootView = rootView;
    this.recalibrationViewLayout = recalibrationView;
  }

  @NonNull
  public RecalibrationView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecalibrationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecalibrationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_recalibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecalibrationDialogBinding bind(@NonNull View rootView) {
    // A null argument is rejected with the message rootView. There is no missing-id path here,
    // because nothing is looked up by id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here. The same object then fills both the
    // private root and recalibrationViewLayout.
    RecalibrationView recalibrationView = (RecalibrationView) rootView;

    return new RecalibrationDialogBinding((RecalibrationView) rootView, recalibrationView);
  }
}
