/*
 * Wraps the views of the door-name update layout in typed fields so callers can reach them without
 * repeated lookups. Either inflate method builds the view tree and hands it to bind. bind looks up
 * each required child by id, checks it, and passes all of them to the private constructor, so an
 * instance exists only with a full, non-null set of views. A missing child stops binding with a
 * NullPointerException naming the resource. A root that is not a ConstraintLayout fails with a
 * ClassCastException.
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

public final class DoorNameUpdateBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  /**
   * This is the same object as the root, because bind fills it by casting rootView rather than by
   * a lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameTextInputLayout;

  @NonNull
  public final AnimationButton updateButton;

  private DoorNameUpdateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView headerLabel,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameTextInputLayout,
      @NonNull AnimationButton updateButton) {
    this.rootView = rootView;
    this.back = back;
    this.contentLayout = contentLayout;
    this.headerLabel = headerLabel;
    this.nameEditText = nameEditText;
    this.nameTextInputLayout = nameTextInputLayout;
    this.updateButton = updateButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static DoorNameUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorthand inflates with no parent, so the root's own layout_ attributes have no parent
    // to turn into layout parameters, and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoorNameUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is done with attachToRoot false so that bind always receives the layout root; with
    // true, inflate would return the parent instead. Attaching is left to addView below, so
    // attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_manage_locks_door_name_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoorNameUpdateBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // The cast takes the place of a lookup because the content layout is the root itself. It
      // runs only after back is found, so a wrong root type surfaces here as a ClassCastException
      // before headerLabel is searched.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      return new DoorNameUpdateBinding((ConstraintLayout) rootView, back, contentLayout, headerLabel,
          nameEditText, nameTextInputLayout, updateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
