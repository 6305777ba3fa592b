/*
 * Holds typed references to the close button, scroll view and title of the
 * dialog_split_plate_read_more layout. inflate builds the tree and hands the root to bind. bind
 * finds the three children by id and creates the binding only if none is missing; a missing one
 * ends in a NullPointerException naming its id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import fennezo.solvomex.R;

@SuppressWarnings("all")
public final class SplitPlateReadMoreBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView titleTextView;

  private SplitPlateReadMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nestedScrollView = nestedScrollView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitPlateReadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitPlateReadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes layout params from it without attaching. parent must be
    // non-null if attachToParent is true, because addView is called on it below.
    View root = inflater.inflate(R.layout.dialog_split_plate_read_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitPlateReadMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All three children were found; the root cast throws ClassCastException if the dialog root
      // is not a ConstraintLayout.
      return new SplitPlateReadMoreBinding((ConstraintLayout) rootView, closeButton,
          nestedScrollView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
