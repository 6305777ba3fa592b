/*
 * Gives typed access to the views of fragment_lock_registration_property_selection. The inflate
 * methods build that layout and pass its root to bind, which looks up twelve ids below the root,
 * in order, before calling the private constructor. The first id with no view stops the lookups
 * and is reported by resource name in a NullPointerException, so a binding exists only when all
 * twelve views were found. The root is kept only in the private rootView field and returned by
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class LockRegistrationPropertySelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.back, so the field name and its id differ.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Typed as AnimationButton, so the view with id continueButton must be that class or a subclass,
   * or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final AnimationButton continueButton;

  /**
   * existingPropertyLayout and newPropertyLayout are two separate ConstraintLayouts found below
   * the root; neither is the root itself.
   */
  @NonNull
  public final ConstraintLayout existingPropertyLayout;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView headerLabel2;

  @NonNull
  public final RelativeLayout inputArea;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameTextInputLayout;

  @NonNull
  public final ConstraintLayout newPropertyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView propertyName;

  /**
   * Typed as a RelativeLayout, so bind requires that class for the propertyOptionsButton id.
   */
  @NonNull
  public final RelativeLayout propertyOptionsButton;

  /**
   * Several parameters share a type (TextView, ConstraintLayout, RelativeLayout), so only the
   * argument order at the single call in bind pairs each view with its field.
   */
  private LockRegistrationPropertySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull AnimationButton continueButton,
      @NonNull ConstraintLayout existingPropertyLayout, @NonNull TextView headerLabel,
      @NonNull TextView headerLabel2, @NonNull RelativeLayout inputArea,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameTextInputLayout,
      @NonNull ConstraintLayout newPropertyLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView propertyName, @NonNull RelativeLayout propertyOptionsButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.existingPropertyLayout = existingPropertyLayout;
    this.headerLabel = headerLabel;
    this.headerLabel2 = headerLabel2;
    this.inputArea = inputArea;
    this.nameEditText = nameEditText;
    this.nameTextInputLayout = nameTextInputLayout;
    this.newPropertyLayout = newPropertyLayout;
    this.progressBar = progressBar;
    this.propertyName = propertyName;
    this.propertyOptionsButton = propertyOptionsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockRegistrationPropertySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockRegistrationPropertySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root rather than parent.
    // Attachment then goes through addView, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_lock_registration_property_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only in the constructor call after all lookups. A missing
   * id is therefore reported first, and a root of another class that has all twelve ids fails with
   * ClassCastException at the end.
   */
  @NonNull
  public static LockRegistrationPropertySelectionBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.existingPropertyLayout;
      ConstraintLayout existingPropertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingPropertyLayout == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      // headerLabel and headerLabel2 are distinct ids, and bind requires both.
      id = R.id.headerLabel2;
      TextView headerLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel2 == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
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

      id = R.id.newPropertyLayout;
      ConstraintLayout newPropertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPropertyLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.propertyName;
      TextView propertyName = ViewBindings.findChildViewById(rootView, id);
      if (propertyName == null) {
        break missingId;
      }

      id = R.id.propertyOptionsButton;
      RelativeLayout propertyOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (propertyOptionsButton == null) {
        break missingId;
      }

      return new LockRegistrationPropertySelectionBinding((ConstraintLayout) rootView, backButton,
          continueButton, existingPropertyLayout, headerLabel, headerLabel2, inputArea, nameEditText,
          nameTextInputLayout, newPropertyLayout, progressBar, propertyName, propertyOptionsButton);
    }
    // id still holds the id of the failed lookup. For example, if the five views before inputArea
    // exist but inputArea does not, id is R.id.inputArea and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
