/*
 * Binds the fragment_manage_pin_pad_locks_lock_notes_update layout. inflate creates the view tree
 * and hands it to bind, which finds seven required children, casts each to its expected type and
 * passes them with the root to the private constructor. Callers may also call bind directly on a
 * tree inflated elsewhere. A missing child stops binding with an exception naming it, so every
 * field of a built instance is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class ManageLockNotesUpdateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final RelativeLayout inputArea;

  /**
   * The TextInputLayout and the TextInputEditText are separate lookups, and bind does not check
   * that notesEditText sits inside nameTextInputLayout.
   */
  @NonNull
  public final TextInputLayout nameTextInputLayout;

  @NonNull
  public final TextInputEditText notesEditText;

  @NonNull
  public final TextView subHeaderLabel;

  private ManageLockNotesUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull AnimationButton continueButton, @NonNull TextView headerLabel,
      @NonNull RelativeLayout inputArea, @NonNull TextInputLayout nameTextInputLayout,
      @NonNull TextInputEditText notesEditText, @NonNull TextView subHeaderLabel) {
    this.rootView = rootView;
    this.back = back;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.nameTextInputLayout = nameTextInputLayout;
    this.notesEditText = notesEditText;
    this.subHeaderLabel = subHeaderLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageLockNotesUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageLockNotesUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the inflated layout itself. Attaching, when asked,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_pin_pad_locks_lock_notes_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageLockNotesUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Any null lookup breaks out of this block with id still set to that child's id. For example,
    // a tree lacking notesEditText passes the first five checks and leaves id as
    // R.id.notesEditText.
    missingId: {
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.inputArea;
      RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      TextInputLayout nameTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.notesEditText;
      TextInputEditText notesEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.subHeaderLabel;
      TextView subHeaderLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subHeaderLabel == null) {
        break missingId;
      }

      // The root cast requires the top of the bound tree to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown in place of the missing-view error.
      return new ManageLockNotesUpdateBinding((ConstraintLayout) rootView, back, continueButton,
          headerLabel, inputArea, nameTextInputLayout, notesEditText, subHeaderLabel);
    }
    // The resource-name lookup runs only on failure and turns the saved id into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
