/*
 * Wraps the profile password-update screen layout: a back button, header and hint labels, a
 * password text field with its input layout, and an update button. bind looks up six children by
 * id, uses the root itself as contentLayout, and then builds the instance. A missing child stops
 * bind with a NullPointerException naming that child. inflate inflates the layout and delegates to
 * bind.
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
 * A view binding for the {@code fragment_profile_password_update} layout.
 */
public final class ProfilePasswordUpdateBinding {

    /**
     * Exposed as back, though the constructor parameter that fills it is backButton.
     */
    public final ImageButton back;

    /**
     * Refers to the root itself, the same object getRoot returns, not a separate child view.
     */
    public final ConstraintLayout contentLayout;

    public final TextView headerLabel;

    public final TextView hintPasswordTextView;

    /**
     * Looked up separately from passwordTextInputLayout, so each one needs its own id in the
     * layout.
     */
    public final TextInputEditText passwordEditText;

    public final TextInputLayout passwordTextInputLayout;

    public final AnimationButton updateButton;

    private final ConstraintLayout rootView;

    private ProfilePasswordUpdateBinding(ConstraintLayout rootView,
          ImageButton backButton, ConstraintLayout contentLayout,
          TextView headerLabel, TextView hintPasswordTextView,
          TextInputEditText passwordEditText, TextInputLayout passwordTextInputLayout,
          AnimationButton updateButton) {
    this.rootView = rootView;
    this.back = backButton;
    this.contentLayout = contentLayout;
    this.headerLabel = headerLabel;
    this.hintPasswordTextView = hintPasswordTextView;
    this.passwordEditText = passwordEditText;
    this.passwordTextInputLayout = passwordTextInputLayout;
    this.updateButton = updateButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfilePasswordUpdateBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null lookup breaks out to the throw, with id still set to that view's id. Any
    // later lookups are skipped.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // contentLayout comes from casting the root, not from findChildViewById. It can never be
      // missing, but the cast throws ClassCastException if the root is another class.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      id = R.id.updateButton;
      AnimationButton updateButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      return new ProfilePasswordUpdateBinding((ConstraintLayout) rootView, backButton, contentLayout,
          headerLabel, hintPasswordTextView, passwordEditText, passwordTextInputLayout,
          updateButton);
    }
    // getResourceName gives the full package:type/entry name, so the message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ProfilePasswordUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfilePasswordUpdateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. When attachToParent is true, the
    // root is added to parent below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_profile_password_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
