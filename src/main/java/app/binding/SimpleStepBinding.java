/*
 * Binds the three views of the fragment_simple_step layout, a title, a body and a button, to
 * fields so callers avoid their own lookups; inflate builds the tree and bind resolves body,
 * button and title in that order before building the object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class SimpleStepBinding {
  private final ConstraintLayout rootView;

  public final TextView body;

  public final MaterialButton button;

  public final TextView title;

  private SimpleStepBinding(ConstraintLayout rootView, TextView body, MaterialButton button,
      TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.button = button;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers must always say whether to attach; parent must be
   * non-null when attachToParent is true.
   */
  public static SimpleStepBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_simple_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SimpleStepBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a wrong root type fails with
      // ClassCastException, not the missing-view error.
      return new SimpleStepBinding((ConstraintLayout) rootView, body, button, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
