/*
 * Binds the registration password screen, giving typed access to its back and continue buttons,
 * header, and the password text field with its TextInputLayout. Callers get a binding either from
 * inflate, which creates the layout and calls bind, or from bind on an existing tree. bind checks
 * five children in order and throws a NullPointerException naming the first one missing.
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

public final class RegistrationPasswordBinding {
  private final ConstraintLayout rootView;

  /**
   * Exposed as back, though bind holds it as backButton; both are the view with ID back.
   */
  public final ImageButton back;

  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final TextInputEditText passwordEditText;

  public final TextInputLayout passwordInputLayout;

  private RegistrationPasswordBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, TextInputEditText passwordEditText,
      TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.back = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegistrationPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and this method adds the root to parent itself when
   * attachToParent is true. parent must then be non-null.
   */
  public static RegistrationPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_password_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegistrationPasswordBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so any break leaves id naming the view that could not be found.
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

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.passwordEditText);
      if (passwordEditText == null) {
        break missingId;
      }

      // Looked up by passwordTextInputLayout, a name that differs from the field name
      // passwordInputLayout and is the one any error reports.
      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.passwordTextInputLayout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // Runs only once all five views exist. The root is cast to ConstraintLayout here.
      return new RegistrationPasswordBinding((ConstraintLayout) rootView, backButton, continueButton,
          headerLabel, passwordEditText, passwordInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
