/*
 * Inflates the lock registration door selection layout and holds direct references to its
 * seventeen named views. inflate creates the tree and passes it to bind, and bind can also wrap a
 * tree inflated elsewhere. bind fetches each view by id in a fixed order and only calls the
 * private constructor once all of them were found, otherwise it throws naming the first absent id.
 * The layout holds an existing-door group and a new-door group, each with its own header and name
 * field, and both are always required.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class LockRegistrationDoorSelectionBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object bind cast from its
   * argument.
   */
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final AnimationButton continueButton;

  public final TextView doorName;

  public final RelativeLayout doorOptionsButton;

  public final ConstraintLayout existingDoorLayout;

  public final TextView headerLabel;

  public final TextView headerLabel2;

  public final TextView headerLabel3;

  public final RelativeLayout inputArea;

  public final TextInputEditText nameEditText;

  public final TextInputEditText nameEditText2;

  public final TextInputLayout nameTextInputLayout;

  public final TextInputLayout nameTextInputLayout2;

  public final ConstraintLayout newDoorLayout;

  public final ConstraintLayout newDoorSupportLayout;

  public final ProgressBar progressBar;

  public final TextView supportLabel;

  private LockRegistrationDoorSelectionBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView doorName, RelativeLayout doorOptionsButton,
      ConstraintLayout existingDoorLayout, TextView headerLabel,
      TextView headerLabel2, TextView headerLabel3,
      RelativeLayout inputArea, TextInputEditText nameEditText,
      TextInputEditText nameEditText2, TextInputLayout nameTextInputLayout,
      TextInputLayout nameTextInputLayout2, ConstraintLayout newDoorLayout,
      ConstraintLayout newDoorSupportLayout, ProgressBar progressBar,
      TextView supportLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.doorName = doorName;
    this.doorOptionsButton = doorOptionsButton;
    this.existingDoorLayout = existingDoorLayout;
    this.headerLabel = headerLabel;
    this.headerLabel2 = headerLabel2;
    this.headerLabel3 = headerLabel3;
    this.inputArea = inputArea;
    this.nameEditText = nameEditText;
    this.nameEditText2 = nameEditText2;
    this.nameTextInputLayout = nameTextInputLayout;
    this.nameTextInputLayout2 = nameTextInputLayout2;
    this.newDoorLayout = newDoorLayout;
    this.newDoorSupportLayout = newDoorSupportLayout;
    this.progressBar = progressBar;
    this.supportLabel = supportLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no parent to build params from and the
   * view is left unattached, so the caller must add it to a container itself.
   */
  public static LockRegistrationDoorSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LockRegistrationDoorSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // False is always passed here and attaching is done below; with attachToParent true and a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_lock_registration_door_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LockRegistrationDoorSelectionBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run top to bottom and the first null stops the search, so if both doorName and
    // progressBar are absent, only doorName appears in the message.
    missingId: {
      id = R.id.back;
      // findChildViewById returns null when no view under the root carries the id. A view that has
      // the id but is of another class instead fails the assignment with a ClassCastException and
      // never reaches the null check.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.doorName;
      TextView doorName = ViewBindings.findChildViewById(rootView, id);
      if (doorName == null) {
        break missingId;
      }

      id = R.id.doorOptionsButton;
      RelativeLayout doorOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (doorOptionsButton == null) {
        break missingId;
      }

      id = R.id.existingDoorLayout;
      ConstraintLayout existingDoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (existingDoorLayout == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.headerLabel2;
      TextView headerLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel2 == null) {
        break missingId;
      }

      id = R.id.headerLabel3;
      TextView headerLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel3 == null) {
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

      id = R.id.nameEditText2;
      TextInputEditText nameEditText2 = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText2 == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      // The two text input layouts and the two edit texts are looked up independently, so a layout
      // may pass with one pair present and the other absent only until that lookup is reached and
      // fails.
      TextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout2;
      TextInputLayout nameTextInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout2 == null) {
        break missingId;
      }

      id = R.id.newDoorLayout;
      ConstraintLayout newDoorLayout = ViewBindings.findChildViewById(rootView, id);
      if (newDoorLayout == null) {
        break missingId;
      }

      id = R.id.newDoorSupportLayout;
      ConstraintLayout newDoorSupportLayout = ViewBindings.findChildViewById(rootView, id);
      if (newDoorSupportLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.supportLabel;
      TextView supportLabel = ViewBindings.findChildViewById(rootView, id);
      if (supportLabel == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned a view. The root cast throws a
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new LockRegistrationDoorSelectionBinding((ConstraintLayout) rootView, backButton,
          continueButton, doorName, doorOptionsButton, existingDoorLayout, headerLabel,
          headerLabel2, headerLabel3, inputArea, nameEditText, nameEditText2, nameTextInputLayout,
          nameTextInputLayout2, newDoorLayout, newDoorSupportLayout, progressBar, supportLabel);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form, resolved
    // against the root's resources, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying that name, thrown from bind and
    // therefore also from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
