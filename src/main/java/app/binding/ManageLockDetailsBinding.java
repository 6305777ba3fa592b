/*
 * Wraps the manage-lock-details screen layout. It gives typed access to the back button, title,
 * serial-number label, calibrate, delete and remove buttons, two recycler views, the keyholders
 * and lock sections, the progress bar, the see-all label and the swipe-refresh container. bind
 * resolves each child by id in a fixed order and stops at the first absent one, throwing with that
 * id's resource name. Both inflate overloads inflate the layout and then delegate to bind, so both
 * entry points apply the same checks.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

/**
 * A view binding for the {@code fragment_manage_lock_details} layout.
 */
public final class ManageLockDetailsBinding {

    /**
     * The field is named back, while the constructor parameter that fills it is backButton.
     */
    public final ImageButton back;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both arguments
     * rather than looking up a child.
     */
    public final ConstraintLayout contentLayout;

    public final MaterialButton calibrateButton;

    public final MaterialButton deleteLockButton;

    public final RecyclerView detailsRecyclerView;

    public final ConstraintLayout keyholdersLayout;

    public final RecyclerView keyholdersRecyclerView;

    public final ConstraintLayout lockLayout;

    public final TextView lockSerialNumberTitle;

    public final ProgressBar progressBar;

    public final MaterialButton removeButton;

    public final TextView seeAllLabel;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView title;

    /**
     * Returned by getRoot. It is the view bind received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Private, so every instance comes from bind after all thirteen child lookups have returned
     * non-null.
     */
    private ManageLockDetailsBinding(
            ConstraintLayout rootView, ImageButton backButton, ConstraintLayout contentLayout,
          MaterialButton calibrateButton, MaterialButton deleteLockButton,
          RecyclerView detailsRecyclerView, ConstraintLayout keyholdersLayout,
          RecyclerView keyholdersRecyclerView, ConstraintLayout lockLayout,
          TextView lockSerialNumberTitle, ProgressBar progressBar,
          MaterialButton removeButton, TextView seeAllLabel,
          SwipeRefreshLayout swipeRefreshLayout, TextView title) {
    this.rootView = rootView;
    this.back = backButton;
    this.contentLayout = contentLayout;
    this.calibrateButton = calibrateButton;
    this.deleteLockButton = deleteLockButton;
    this.detailsRecyclerView = detailsRecyclerView;
    this.keyholdersLayout = keyholdersLayout;
    this.keyholdersRecyclerView = keyholdersRecyclerView;
    this.lockLayout = lockLayout;
    this.lockSerialNumberTitle = lockSerialNumberTitle;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.seeAllLabel = seeAllLabel;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ManageLockDetailsBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out here and leaves id at the view that was missing. Lookups after
    // it are not attempted, so if two views are absent only the earlier one in this order is
    // named.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No lookup is done for contentLayout because it is the root itself. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before any later lookup runs.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.calibrateButton;
      MaterialButton calibrateButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (calibrateButton == null) {
        break missingId;
      }

      id = R.id.deleteLockButton;
      MaterialButton deleteLockButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteLockButton == null) {
        break missingId;
      }

      id = R.id.detailsRecyclerView;
      RecyclerView detailsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (detailsRecyclerView == null) {
        break missingId;
      }

      // The view is typed as ConstraintLayout. If the view with this id is of another class, the
      // cast throws ClassCastException instead of taking the missing-view path.
      id = R.id.keyholdersLayout;
      ConstraintLayout keyholdersLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (keyholdersLayout == null) {
        break missingId;
      }

      id = R.id.keyholdersRecyclerView;
      RecyclerView keyholdersRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (keyholdersRecyclerView == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      ConstraintLayout lockLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.lockSerialNumberTitle;
      TextView lockSerialNumberTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lockSerialNumberTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.seeAllLabel;
      TextView seeAllLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seeAllLabel == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ManageLockDetailsBinding((ConstraintLayout) rootView, backButton, contentLayout,
          calibrateButton, deleteLockButton, detailsRecyclerView, keyholdersLayout, keyholdersRecyclerView,
          lockLayout, lockSerialNumberTitle, progressBar, removeButton, seeAllLabel,
          swipeRefreshLayout, title);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * With no parent, the root gets no layout params from a container and is never attached.
   */
  public static ManageLockDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ManageLockDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself. Attaching, when asked,
    // happens below with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_lock_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
