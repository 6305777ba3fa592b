/*
 * Holds typed, non-null references to the views of the fragment_inhome_details_video layout.
 * inflate creates the layout and passes its root to bind, which looks up each required child by id
 * in turn and stops at the first one it cannot find. On success the private constructor stores
 * them all, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

public final class InhomeDetailsVideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * The root view itself, not a child; it is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deliveryTime;

  @NonNull
  public final ConstraintLayout partnerDetailsLayout;

  /**
   * Filled from the view with id partnerImageLayout, which the constructor receives as the
   * parameter partnerImage.
   */
  @NonNull
  public final ImageView partnerImageLayout;

  @NonNull
  public final TextView partnerName;

  @NonNull
  public final ProgressBar progressBar;

  private InhomeDetailsVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout container,
      @NonNull TextView deliveryTime, @NonNull ConstraintLayout partnerDetailsLayout,
      @NonNull ImageView partnerImage, @NonNull TextView partnerName,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.container = container;
    this.deliveryTime = deliveryTime;
    this.partnerDetailsLayout = partnerDetailsLayout;
    this.partnerImageLayout = partnerImage;
    this.partnerName = partnerName;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InhomeDetailsVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InhomeDetailsVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The explicit addView does the
    // attaching, so the returned binding wraps the layout root, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_inhome_details_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InhomeDetailsVideoBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be the missing view. A root that is
      // not a ConstraintLayout throws ClassCastException here, after closeButton has been found.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.deliveryTime;
      TextView deliveryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryTime == null) {
        break missingId;
      }

      id = R.id.partnerDetailsLayout;
      ConstraintLayout partnerDetailsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (partnerDetailsLayout == null) {
        break missingId;
      }

      // The partnerImageLayout field is bound from the view with the same id.
      id = R.id.partnerImageLayout;
      ImageView partnerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (partnerImage == null) {
        break missingId;
      }

      id = R.id.partnerName;
      TextView partnerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (partnerName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new InhomeDetailsVideoBinding((ConstraintLayout) rootView, closeButton, container,
          deliveryTime, partnerDetailsLayout, partnerImage, partnerName, progressBar);
    }
    // id still holds the last id assigned before the break, for example R.id.deliveryTime when
    // that lookup returned null, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
