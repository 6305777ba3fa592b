/*
 * Wraps the manage-locks list screen layout. It exposes the add button, back button, title,
 * progress bar, recycler view, swipe-refresh container, and an empty-state group with its title
 * and message. bind checks the nine child views by id in field order and throws on the first one
 * not found, naming it. The inflate overloads inflate the layout and pass the root to bind.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * A view binding for the {@code fragment_manage_locks} layout.
 */
public final class ManageLocksBinding {

    public final MaterialButton addGlueLockButton;

    /**
     * Filled from the view with id R.id.back, not from an id named after this field.
     */
    public final ImageButton backButton;

    /**
     * Typed as a RelativeLayout, so the emptyStateLayout id must belong to a RelativeLayout or the
     * cast in bind throws ClassCastException.
     */
    public final RelativeLayout emptyStateLayout;

    public final TextView emptyStateMessage;

    public final TextView emptyStateTitle;

    public final TextView manageLocksTitle;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerViewProperties;

    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The view bind received. getRoot returns it, and the class keeps no other state besides the
     * child references.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so instances exist only after bind has confirmed all nine children are non-null.
     */
    private ManageLocksBinding(ConstraintLayout rootView,
          MaterialButton addGlueLockButton, ImageButton backButton,
          RelativeLayout emptyStateLayout, TextView emptyStateMessage,
          TextView emptyStateTitle, TextView manageLocksTitle,
          ProgressBar progressBar, RecyclerView recyclerViewProperties,
          SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.addGlueLockButton = addGlueLockButton;
    this.backButton = backButton;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.manageLocksTitle = manageLocksTitle;
    this.progressBar = progressBar;
    this.recyclerViewProperties = recyclerViewProperties;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ManageLocksBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this block, and id then still names the failed view. For
    // example, if both the empty-state title and the progress bar were absent, only the title
    // would be reported.
    missingId: {
      id = R.id.addGlueLockButton;
      MaterialButton addGlueLockButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (addGlueLockButton == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      RelativeLayout emptyStateLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.manageLocksTitle;
      TextView manageLocksTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (manageLocksTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewProperties;
      RecyclerView recyclerViewProperties = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewProperties == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // This cast is the only check on the root's type. A root of any other class throws
      // ClassCastException here, after all lookups have already succeeded.
      return new ManageLocksBinding((ConstraintLayout) rootView, addGlueLockButton, backButton,
          emptyStateLayout, emptyStateMessage, emptyStateTitle, manageLocksTitle, progressBar,
          recyclerViewProperties, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ManageLocksBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ManageLocksBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root by itself; parent, if given, supplies layout params.
    // addView below runs only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_manage_locks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
