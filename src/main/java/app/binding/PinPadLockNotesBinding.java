/*
 * Binds the notes step of the pin-pad lock registration layout. It gives typed access to the back
 * and continue buttons, header and subheader labels, input area, notes text field and a
 * TextInputLayout. inflate builds the tree from its layout resource and delegates to bind, which
 * resolves seven children in order and throws a NullPointerException naming the first absent ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class PinPadLockNotesBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final RelativeLayout inputArea;

  /**
   * Looked up under the ID nameTextInputLayout, not under an ID containing notes.
   */
  public final TextInputLayout nameInputLayout;

  public final TextInputEditText notesEditText;

  public final TextView subHeaderLabel;

  private PinPadLockNotesBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, RelativeLayout inputArea,
      TextInputLayout nameInputLayout, TextInputEditText notesEditText,
      TextView subHeaderLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.nameInputLayout = nameInputLayout;
    this.notesEditText = notesEditText;
    this.subHeaderLabel = subHeaderLabel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PinPadLockNotesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only when attachToParent is true, which requires a non-null
   * parent. The inflater always gets false.
   */
  public static PinPadLockNotesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_lock_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinPadLockNotesBinding bind(View rootView) {
    int id;
    // Every failed lookup breaks out of this block to the shared throw, with id still holding the
    // ID just tried.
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

      id = R.id.inputArea;
      RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.inputArea);
      if (inputArea == null) {
        break missingId;
      }

      // id is set to nameTextInputLayout here, so a missing layout is reported under that name
      // rather than as nameInputLayout.
      id = R.id.nameTextInputLayout;
      TextInputLayout nameInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, R.id.nameTextInputLayout);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      TextInputEditText notesEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.notesEditText);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.subHeaderLabel;
      TextView subHeaderLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.subHeaderLabel);
      if (subHeaderLabel == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now. A root of another type passes the child
      // checks and then throws a ClassCastException.
      return new PinPadLockNotesBinding((ConstraintLayout) rootView, backButton, continueButton,
          headerLabel, inputArea, nameInputLayout, notesEditText, subHeaderLabel);
    }
    // If both notesEditText and subHeaderLabel are absent, the break happens at notesEditText, so
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
