/*
 * Binds the views of the fragment_manage_property_details layout to typed final fields. These are
 * a back button, titles, a progress bar, a swipe-refresh container, and name and postcode rows,
 * each with a label, a value text and a chevron. inflate creates the layout and passes its root to
 * bind. bind looks up fifteen children by id in a fixed order and throws with the first missing
 * id's resource name. Otherwise it builds an instance whose contentLayout is the root itself.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fennezo.solvomex.R;

public final class ManagePropertyDetailsFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * The root itself, not a child. bind casts rootView and passes it here.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView managePropertyTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout propertyDetailsLayout;

  @NonNull
  public final TextView propertyDetailsTitle;

  /**
   * A child ConstraintLayout found under R.id.propertyLayout, distinct from contentLayout, which
   * is the root.
   */
  @NonNull
  public final ConstraintLayout propertyLayout;

  @NonNull
  public final ImageView propertyNameChevron;

  @NonNull
  public final TextView propertyNameLabelTextView;

  @NonNull
  public final RelativeLayout propertyNameLayout;

  @NonNull
  public final TextView propertyNameTextView;

  @NonNull
  public final ImageView propertyPostcodeChevron;

  @NonNull
  public final TextView propertyPostcodeLabelTextView;

  @NonNull
  public final RelativeLayout propertyPostcodeLayout;

  @NonNull
  public final TextView propertyPostcodeTextView;

  /**
   * Found as a descendant of the root, so getRoot still returns the ConstraintLayout, not this
   * container.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ManagePropertyDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView managePropertyTitle, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout propertyDetailsLayout, @NonNull TextView propertyDetailsTitle,
      @NonNull ConstraintLayout propertyLayout, @NonNull ImageView propertyNameChevron,
      @NonNull TextView propertyNameLabelTextView, @NonNull RelativeLayout propertyNameLayout,
      @NonNull TextView propertyNameTextView, @NonNull ImageView propertyPostcodeChevron,
      @NonNull TextView propertyPostcodeLabelTextView,
      @NonNull RelativeLayout propertyPostcodeLayout, @NonNull TextView propertyPostcodeTextView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.managePropertyTitle = managePropertyTitle;
    this.progressBar = progressBar;
    this.propertyDetailsLayout = propertyDetailsLayout;
    this.propertyDetailsTitle = propertyDetailsTitle;
    this.propertyLayout = propertyLayout;
    this.propertyNameChevron = propertyNameChevron;
    this.propertyNameLabelTextView = propertyNameLabelTextView;
    this.propertyNameLayout = propertyNameLayout;
    this.propertyNameTextView = propertyNameTextView;
    this.propertyPostcodeChevron = propertyPostcodeChevron;
    this.propertyPostcodeLabelTextView = propertyPostcodeLabelTextView;
    this.propertyPostcodeLayout = propertyPostcodeLayout;
    this.propertyPostcodeTextView = propertyPostcodeTextView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePropertyDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params; the caller
    // adds getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePropertyDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params. The optional add follows separately, and with
    // attachToParent true a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_manage_property_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePropertyDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The id is R.id.back, not backButton. Renaming the field does not change which view is
      // found.
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root cast runs only after R.id.back is found. A non-ConstraintLayout root throws
      // ClassCastException here, unless the back view was already missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.managePropertyTitle;
      TextView managePropertyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (managePropertyTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.propertyDetailsLayout;
      // Cast to LinearLayout. A view of another type under this id throws ClassCastException
      // rather than reaching the missing-view error.
      LinearLayout propertyDetailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (propertyDetailsLayout == null) {
        break missingId;
      }

      id = R.id.propertyDetailsTitle;
      TextView propertyDetailsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyDetailsTitle == null) {
        break missingId;
      }

      id = R.id.propertyLayout;
      // Cast to ConstraintLayout like the root, but this is a separate child view.
      ConstraintLayout propertyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (propertyLayout == null) {
        break missingId;
      }

      id = R.id.propertyNameChevron;
      ImageView propertyNameChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameChevron == null) {
        break missingId;
      }

      id = R.id.propertyNameLabelTextView;
      TextView propertyNameLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.propertyNameLayout;
      RelativeLayout propertyNameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameLayout == null) {
        break missingId;
      }

      id = R.id.propertyNameTextView;
      TextView propertyNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameTextView == null) {
        break missingId;
      }

      // The postcode row is looked up in the same order as the name row: chevron, label, layout,
      // then value text.
      id = R.id.propertyPostcodeChevron;
      ImageView propertyPostcodeChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (propertyPostcodeChevron == null) {
        break missingId;
      }

      id = R.id.propertyPostcodeLabelTextView;
      TextView propertyPostcodeLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyPostcodeLabelTextView == null) {
        break missingId;
      }

      id = R.id.propertyPostcodeLayout;
      RelativeLayout propertyPostcodeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (propertyPostcodeLayout == null) {
        break missingId;
      }

      id = R.id.propertyPostcodeTextView;
      TextView propertyPostcodeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyPostcodeTextView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The last lookup. If it succeeds, every required view exists and construction follows.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Fifteen found children plus the root twice: once as the private root and once as
      // contentLayout.
      return new ManagePropertyDetailsFragmentBinding((ConstraintLayout) rootView, backButton,
          contentLayout, managePropertyTitle, progressBar, propertyDetailsLayout,
          propertyDetailsTitle, propertyLayout, propertyNameChevron, propertyNameLabelTextView,
          propertyNameLayout, propertyNameTextView, propertyPostcodeChevron,
          propertyPostcodeLabelTextView, propertyPostcodeLayout, propertyPostcodeTextView,
          swipeRefreshLayout);
    }
    // For example, if the name row is complete but propertyPostcodeChevron is missing, id is
    // R.id.propertyPostcodeChevron and the message names it. The four lookups after it are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
