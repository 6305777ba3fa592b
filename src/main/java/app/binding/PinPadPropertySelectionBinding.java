package app.binding;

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

import androidx.viewbinding.ViewBindings;

/**
 * Holds typed references to the views of the pin pad property selection screen, built by inflating
 * that layout and passing its root to bind. bind looks up seven children by id in order. At the
 * first one missing, it throws NullPointerException naming that id.
 */
public final class PinPadPropertySelectionBinding {
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id back.
   */
  public final ImageButton backButton;

  public final AnimationButton continueButton;

  public final TextView headerLabel;

  public final RelativeLayout inputArea;

  public final TextInputEditText nameEditText;

  public final TextInputLayout nameTextInputLayout;

  /**
   * Unlike the root, this ConstraintLayout is a child found by its own id.
   */
  public final ConstraintLayout newPropertyLayout;

  private PinPadPropertySelectionBinding(ConstraintLayout rootView,
      ImageButton backButton, AnimationButton continueButton,
      TextView headerLabel, RelativeLayout inputArea,
      TextInputEditText nameEditText, TextInputLayout nameTextInputLayout,
      ConstraintLayout newPropertyLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.headerLabel = headerLabel;
    this.inputArea = inputArea;
    this.nameEditText = nameEditText;
    this.nameTextInputLayout = nameTextInputLayout;
    this.newPropertyLayout = newPropertyLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PinPadPropertySelectionBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static PinPadPropertySelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. When attachToParent is true it is added
    // afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_property_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PinPadPropertySelectionBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id set to
    // the view that was not found.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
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

      id = R.id.nameEditText;
      TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameTextInputLayout;
      TextInputLayout nameTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.newPropertyLayout;
      ConstraintLayout newPropertyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (newPropertyLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with a different root type fails
      // with ClassCastException even after every child is found.
      return new PinPadPropertySelectionBinding((ConstraintLayout) rootView, backButton,
          continueButton, headerLabel, inputArea, nameEditText, nameTextInputLayout,
          newPropertyLayout);
    }
    // The failed id becomes its resource name in the message. An id unknown to the resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
