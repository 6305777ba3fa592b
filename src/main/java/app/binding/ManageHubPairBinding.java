/*
 * Binds the fragment_manage_hub_pair layout to typed view references. inflate builds the tree and
 * hands the root to bind. bind looks up seven required descendants in a fixed order and also casts
 * the root to ConstraintLayout for the rootLayout field. It returns an instance holding all of
 * them, or throws a NullPointerException naming the first missing id. Fields are public and final,
 * and the constructor is private, so bind is the only place they are set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

public final class ManageHubPairBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.back; the field name and the layout id differ.
   */
  @NonNull
  public final ImageButton backButton;

  /**
   * Not looked up: bind stores the root view itself here, so rootLayout and getRoot() are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RelativeLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewProperties;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ManageHubPairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull ConstraintLayout rootLayout, @NonNull RelativeLayout emptyStateLayout,
      @NonNull TextView emptyStateMessage, @NonNull TextView emptyStateTitle,
      @NonNull TextView header, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewProperties,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerViewProperties = recyclerViewProperties;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageHubPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageHubPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, goes to bind; a given parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_manage_hub_pair, parent, false);
    // If attachToParent is true with a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageHubPairBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // back is checked first, so a layout lacking it fails here before any other lookup is tried.
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The cast sits after the back lookup. A root of another type that also lacks back reports
      // the missing back id. With back present, the same root throws ClassCastException here
      // before the remaining lookups.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.emptyStateLayout;
      RelativeLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewProperties;
      RecyclerView recyclerViewProperties = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProperties == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as the already cast rootLayout.
      return new ManageHubPairBinding((ConstraintLayout) rootView, backButton, rootLayout,
          emptyStateLayout, emptyStateMessage, emptyStateTitle, header, progressBar,
          recyclerViewProperties, swipeRefreshLayout);
    }
    // id holds the lookup that failed, so the resource name in the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
