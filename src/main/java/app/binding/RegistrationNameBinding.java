/*
 * Binds the registration name screen, exposing its back button, continue button, header, and the
 * name text field with its TextInputLayout. inflate creates the layout detached, optionally adds
 * it to a parent, and calls bind. bind checks five children in order and throws naming the first
 * missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class RegistrationNameBinding {
  private final ConstraintLayout rootView;

  /**
   * Named back here, while bind and the constructor call it backButton; both refer to the view
   * with ID back.
   */
  public final ImageButton back;

  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final TextInputEditText nameEditText;

  public final TextInputLayout nameInputLayout;

  private RegistrationNameBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, TextInputEditText nameEditText,
      TextInputLayout nameInputLayout) {
    this.rootView = rootView;
    this.back = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegistrationNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the root is then passed to
   * parent.addView.
   */
  public static RegistrationNameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_name_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationNameBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress, so the throw after this block can name the view that
    // returned null.
    missingId: {
      id = R.id.back;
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

      id = R.id.nameEditText;
      TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.nameEditText);
      if (nameEditText == null) {
        break missingId;
      }

      // The ID is nameTextInputLayout while the field is nameInputLayout, so error messages use
      // the ID's name.
      id = R.id.nameTextInputLayout;
      TextInputLayout nameInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.nameTextInputLayout);
      if (nameInputLayout == null) {
        break missingId;
      }

      return new RegistrationNameBinding((ConstraintLayout) rootView, backButton, continueButton,
          headerLabel, nameEditText, nameInputLayout);
    }
    // Example: with all five views present except nameEditText, the block breaks at the fourth
    // lookup, and the message reports nameEditText's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
