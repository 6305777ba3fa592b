/*
 * Binds the fragment_profile_name_update layout to typed view references. inflate builds the tree
 * and passes the root to bind. bind looks up five required descendants by id and casts the root
 * for the rootLayout field. It returns an instance holding them, or throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class ProfileNameUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Named back, while the constructor parameter and the local in bind are backButton; filled from
   * R.id.back.
   */
  @NonNull
  public final ImageButton back;

  /**
   * Not looked up: bind stores the root view itself here, so rootLayout and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameTextInputLayout;

  @NonNull
  public final AnimationButton updateButton;

  private ProfileNameUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView headerLabel, @NonNull TextInputEditText nameEditText,
      @NonNull TextInputLayout nameTextInputLayout, @NonNull AnimationButton updateButton) {
    this.rootView = rootView;
    this.back = backButton;
    this.rootLayout = rootLayout;
    this.headerLabel = headerLabel;
    this.nameEditText = nameEditText;
    this.nameTextInputLayout = nameTextInputLayout;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileNameUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileNameUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated root, not the parent; a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_profile_name_update, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileNameUpdateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast follows the back lookup. A non-ConstraintLayout root missing back reports back
      // first; otherwise such a root throws ClassCastException here before the other lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      TextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.updateButton;
      AnimationButton updateButton = ViewBindings.findChildViewById(rootView, id);
      if (updateButton == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as the already cast rootLayout; backButton lands
      // in the field named back.
      return new ProfileNameUpdateBinding((ConstraintLayout) rootView, backButton, rootLayout,
          headerLabel, nameEditText, nameTextInputLayout, updateButton);
    }
    // id holds the lookup that returned null, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
