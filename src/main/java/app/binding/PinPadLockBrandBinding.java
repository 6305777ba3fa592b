/*
 * Binds the lock-brand step of the pin-pad lock registration layout. It exposes the back and
 * continue buttons, a header, an input area with a brand text field and its TextInputLayout, an
 * info text, a brand name label and a RelativeLayout used as the brand options button. inflate
 * builds the layout and calls bind, which resolves nine children in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class PinPadLockBrandBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  /**
   * bind casts the continueButton view to AnimationButton, so the layout must declare that class
   * or a subclass under that ID.
   */
  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final RelativeLayout inputArea;

  public final TextInputEditText lockBrandEditText;

  public final TextView lockBrandInfoTextView;

  public final TextView lockBrandName;

  /**
   * Typed as a RelativeLayout, not a button class. The cast in bind requires the layout to use
   * exactly that class or a subclass.
   */
  public final RelativeLayout lockBrandOptionsButton;

  public final TextInputLayout lockBrandTextInputLayout;

  private PinPadLockBrandBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, RelativeLayout inputArea,
      TextInputEditText lockBrandEditText, TextView lockBrandInfoTextView,
      TextView lockBrandName, RelativeLayout lockBrandOptionsButton,
      TextInputLayout lockBrandTextInputLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.lockBrandEditText = lockBrandEditText;
    this.lockBrandInfoTextView = lockBrandInfoTextView;
    this.lockBrandName = lockBrandName;
    this.lockBrandOptionsButton = lockBrandOptionsButton;
    this.lockBrandTextInputLayout = lockBrandTextInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PinPadLockBrandBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true, so
   * parent must then be non-null. With the one-argument overload, parent is null and attachment
   * never happens.
   */
  public static PinPadLockBrandBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_lock_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinPadLockBrandBinding bind(View rootView) {
    int id;
    // id is updated before every lookup so that the shared throw below can report which view was
    // absent.
    missingId: {
      id = R.id.back;
      // If this first lookup fails, R.id.back is reported as the missing ID before any other view
      // is checked.
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.back);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, R.id.continueButton);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.headerLabel);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.inputArea);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.lockBrandEditText;
      TextInputEditText lockBrandEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.lockBrandEditText);
      if (lockBrandEditText == null) {
        break missingId;
      }

      id = R.id.lockBrandInfoTextView;
      TextView lockBrandInfoTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.lockBrandInfoTextView);
      if (lockBrandInfoTextView == null) {
        break missingId;
      }

      id = R.id.lockBrandName;
      TextView lockBrandName = (TextView) ViewBindings.findChildViewById(rootView, R.id.lockBrandName);
      if (lockBrandName == null) {
        break missingId;
      }

      id = R.id.lockBrandOptionsButton;
      RelativeLayout lockBrandOptionsButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lockBrandOptionsButton);
      if (lockBrandOptionsButton == null) {
        break missingId;
      }

      id = R.id.lockBrandTextInputLayout;
      TextInputLayout lockBrandTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.lockBrandTextInputLayout);
      if (lockBrandTextInputLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root itself is cast to ConstraintLayout
      // here.
      return new PinPadLockBrandBinding((ConstraintLayout) rootView, backButton, continueButton,
          headerLabel, inputArea, lockBrandEditText, lockBrandInfoTextView, lockBrandName,
          lockBrandOptionsButton, lockBrandTextInputLayout);
    }
    // For example, with everything present except lockBrandName, the checks pass through
    // lockBrandInfoTextView and break at lockBrandName. The message then ends with that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
