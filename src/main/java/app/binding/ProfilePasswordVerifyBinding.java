/*
 * Wraps the profile password-verify screen layout: a back button, a continue button, header and
 * hint labels, and a password field with its input layout. bind looks up all six children by id in
 * order and throws a NullPointerException naming the first one that is absent. Otherwise it casts
 * the root to ConstraintLayout and builds the instance. Both inflate overloads go through bind
 * after inflating.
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

/**
 * A view binding for the {@code fragment_profile_password_verify} layout.
 */
public final class ProfilePasswordVerifyBinding {

    /**
     * Called back here, while bind and the constructor call it backButton. It comes from the
     * R.id.back view.
     */
    public final ImageButton back;

    public final AnimationButton continueButton;

    public final TextView headerLabel;

    public final TextView hintPasswordTextView;

    public final TextInputEditText passwordEditText;

    public final TextInputLayout passwordTextInputLayout;

    /**
     * Returned by getRoot. It is the view passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private ProfilePasswordVerifyBinding(ConstraintLayout rootView,
          ImageButton backButton, AnimationButton continueButton,
          TextView headerLabel, TextView hintPasswordTextView,
          TextInputEditText passwordEditText,
          TextInputLayout passwordTextInputLayout) {
    this.rootView = rootView;
    this.back = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.hintPasswordTextView = hintPasswordTextView;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfilePasswordVerifyBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null result breaks out of this block, and id then holds the missing view's id. For
    // example, a layout lacking the header label reports R.id.headerLabel's name, and the hint,
    // password field and input-layout lookups never run.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.hintPasswordTextView;
      TextView hintPasswordTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintPasswordTextView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordTextInputLayout;
      TextInputLayout passwordTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordTextInputLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top-level view is not a
      // ConstraintLayout, even when every lookup has succeeded.
      return new ProfilePasswordVerifyBinding((ConstraintLayout) rootView, backButton,
          continueButton, headerLabel, hintPasswordTextView, passwordEditText,
          passwordTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProfilePasswordVerifyBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  public static ProfilePasswordVerifyBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. Attaching is done below with
    // addView only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_password_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
