/*
 * Inflates the splash email entry layout and exposes its back button, continue button, email field
 * with its input layout, and header label, plus the root as a snackbar container. inflate builds
 * the tree and passes it to bind, which checks each id in order and throws on the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

/**
 * Binding for splash_email_fragment. Five views are looked up and must exist, and snackbarContainer
 * is the root itself.
 */
public final class SplashEmailBinding {
  private final ConstraintLayout rootView;

  /**
   * The public name is back, matching the view id, while the constructor and bind call the same
   * view backButton.
   */
  public final ImageButton back;

  public final ConstraintLayout snackbarContainer;

  public final AnimationButton continueButton;

  public final TextInputEditText emailEditText;

  public final TextInputLayout emailTextInputLayout;

  public final TextView headerLabel;

  private SplashEmailBinding(ConstraintLayout rootView, ImageButton backButton,
      ConstraintLayout containerLayout, AnimationButton continueButton,
      TextInputEditText emailEditText, TextInputLayout emailTextInputLayout,
      TextView headerLabel) {
    this.rootView = rootView;
    this.back = backButton;
    // containerLayout is the root cast in bind, so snackbarContainer and getRoot() return the same
    // instance.
    this.snackbarContainer = containerLayout;
    this.continueButton = continueButton;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.headerLabel = headerLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller adds the root where it is shown.
   */
  public static SplashEmailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashEmailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.splash_email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashEmailBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast runs after the back lookup: with back missing, the NullPointerException is thrown
      // first, and only a layout that has back but a non-ConstraintLayout root reaches a
      // ClassCastException here.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.continueButton;
      AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // Reached once all five lookups succeeded; rootView is passed twice, as the root and as the
      // snackbar container.
      return new SplashEmailBinding((ConstraintLayout) rootView, backButton, containerLayout,
          continueButton, emailEditText, emailTextInputLayout, headerLabel);
    }
    // The name of the id that failed, for example package:id/emailEditText, becomes part of the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
