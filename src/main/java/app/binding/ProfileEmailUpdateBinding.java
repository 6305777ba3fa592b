/*
 * Wraps the views of the fragment_profile_email_update layout so an email-update screen can read
 * the email input, its surrounding TextInputLayout, the header and the update button. inflate
 * creates the hierarchy and always passes it to bind. bind fetches each child by id in a fixed
 * order and throws NullPointerException naming the first one absent. Every field is therefore set
 * once and is never null on a returned binding.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class ProfileEmailUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * Not looked up: bind stores the root view here, so this field and getRoot return the same
   * instance.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Both the inner edit text and its layout are required separately; a layout missing either id
   * fails to bind.
   */
  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final AnimationButton updateButton;

  private ProfileEmailUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ConstraintLayout contentLayout, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView headerLabel,
      @NonNull AnimationButton updateButton) {
    this.rootView = rootView;
    this.back = back;
    this.contentLayout = contentLayout;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.headerLabel = headerLabel;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the layout params declared on the layout's root are not applied.
   */
  @NonNull
  public static ProfileEmailUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileEmailUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root, which bind needs. Attaching, when
    // asked, is done by addView afterwards.
    View root = inflater.inflate(R.layout.fragment_profile_email_update, parent, false);
    // If this is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileEmailUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null result breaks out of this block, leaving id set to the view that was not found.
    // Views after it in the order are not looked up.
    missingId: {
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the later
      // lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.emailEditText;
      TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AnimationButton updateButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // All four looked-up views are present. The root cast repeats the earlier one, so it cannot
      // fail here.
      return new ProfileEmailUpdateBinding((ConstraintLayout) rootView, back, contentLayout,
          emailEditText, emailTextInputLayout, headerLabel, updateButton);
    }
    // Only runs after a break. The message names the first missing view, e.g. the email input if
    // both it and the button are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
