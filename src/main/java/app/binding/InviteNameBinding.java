/*
 * Binds the invite-name layout, a ConstraintLayout root holding a back button, header text, a name
 * input with its layout, and a continue button. inflate creates the tree unattached, adds it to
 * the parent only when asked, and passes it to bind. bind looks up the five children by id, stops
 * at the first one missing, and otherwise hands all of them to the private constructor.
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

public final class InviteNameBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameTextInputLayout;

  private InviteNameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull AnimationButton continueButton, @NonNull TextView headerLabel,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameTextInputLayout) {
    this.rootView = rootView;
    this.back = back;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.nameEditText = nameEditText;
    this.nameTextInputLayout = nameTextInputLayout;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static InviteNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns this layout's root for bind. Attaching
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invite_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteNameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // Ids are checked in alphabetical order, so back is reported first if several views are
      // missing. continueButton is typed as AnimationButton, so a different view class under that
      // id throws a ClassCastException.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      // The root is cast without a check, so a root that is not a ConstraintLayout throws a
      // ClassCastException only after all five lookups pass.
      return new InviteNameBinding((ConstraintLayout) rootView, back, continueButton, headerLabel,
          nameEditText, nameTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
