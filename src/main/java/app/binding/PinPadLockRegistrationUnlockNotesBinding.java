/*
 * Inflates the pin pad unlock notes layout and binds its seven named views: a back button, a
 * continue button, two header labels, an input area and a notes field inside a text input layout.
 * inflate creates the tree and forwards it to bind, which finds each view by id in order and
 * constructs the holder only after every view was found. Otherwise it throws, naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class PinPadLockRegistrationUnlockNotesBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final RelativeLayout inputArea;

  public final TextInputLayout nameTextInputLayout;

  public final TextInputEditText notesEditText;

  public final TextView subHeaderLabel;

  private PinPadLockRegistrationUnlockNotesBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, RelativeLayout inputArea,
      TextInputLayout nameTextInputLayout, TextInputEditText notesEditText,
      TextView subHeaderLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.nameTextInputLayout = nameTextInputLayout;
    this.notesEditText = notesEditText;
    this.subHeaderLabel = subHeaderLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given and nothing is attached, so the caller places the returned root itself.
   */
  public static PinPadLockRegistrationUnlockNotesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PinPadLockRegistrationUnlockNotesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is handled below so that bind always
    // receives the inflated layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_unlock_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinPadLockRegistrationUnlockNotesBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Seven lookups follow; the first that returns null ends the block, so if both headerLabel and
    // notesEditText are missing, headerLabel is reported.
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

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      // The notes field's container is bound under the id nameTextInputLayout, and the field
      // itself under notesEditText; both must exist for bind to succeed.
      TextInputLayout nameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      TextInputEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.subHeaderLabel;
      TextView subHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (subHeaderLabel == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root cast throws a ClassCastException if
      // the layout's top element is another class.
      return new PinPadLockRegistrationUnlockNotesBinding((ConstraintLayout) rootView, backButton,
          continueButton, headerLabel, inputArea, nameTextInputLayout, notesEditText, subHeaderLabel);
    }
    // Converts the failing id into its resource name so that the thrown message points at the view
    // definition that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
