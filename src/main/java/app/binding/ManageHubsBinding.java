/*
 * Binds the fragment_manage_hubs layout to typed view references. inflate builds the tree and
 * passes its root to bind. bind looks up nine required descendants by id in a fixed order. It
 * returns an instance holding them, or throws a NullPointerException naming the first one missing.
 * Callers reach the root through getRoot and the views through the public final fields; the
 * private constructor leaves bind as the only way to set them.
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

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class ManageHubsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.back; the field name and the layout id differ.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateMessage;

  @NonNull
  public final TextView emptyStateTitle;

  @NonNull
  public final MaterialButton installHubButton;

  @NonNull
  public final TextView manageHubsTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewHubs;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ManageHubsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout emptyStateLayout, @NonNull TextView emptyStateMessage,
      @NonNull TextView emptyStateTitle, @NonNull MaterialButton installHubButton,
      @NonNull TextView manageHubsTitle, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewHubs, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.installHubButton = installHubButton;
    this.manageHubsTitle = manageHubsTitle;
    this.progressBar = progressBar;
    this.recyclerViewHubs = recyclerViewHubs;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageHubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageHubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_manage_hubs, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageHubsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups stop at the first null. For example, if only swipeRefreshLayout is missing, the
      // eight lookups before it succeed and the exception names swipeRefreshLayout.
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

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

      id = R.id.installHubButton;
      MaterialButton installHubButton = ViewBindings.findChildViewById(rootView, id);
      if (installHubButton == null) {
        break missingId;
      }

      id = R.id.manageHubsTitle;
      TextView manageHubsTitle = ViewBindings.findChildViewById(rootView, id);
      if (manageHubsTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewHubs;
      RecyclerView recyclerViewHubs = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHubs == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed; a root that is not a ConstraintLayout
      // then throws ClassCastException.
      return new ManageHubsBinding((ConstraintLayout) rootView, backButton, emptyStateLayout,
          emptyStateMessage, emptyStateTitle, installHubButton, manageHubsTitle, progressBar,
          recyclerViewHubs, swipeRefreshLayout);
    }
    // id still holds the failed lookup, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
