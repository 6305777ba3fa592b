/*
 * Gives typed access to the views of the fragment_manage_pin_pad_lock_details layout so callers
 * skip their own lookups. Either inflate overload creates the tree and passes its root to bind,
 * which can also be called on a tree inflated elsewhere. bind resolves twenty child views by id in
 * a fixed order, then hands them with the root to the private constructor. Construction happens
 * only after every lookup succeeds, so each looked-up field of an existing binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class ManagePinPadLockDetailsBinding {
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.back, so the field name and the id differ; renaming the id in the layout
   * means changing the lookup in bind, not this field.
   */
  public final ImageButton backButton;

  /**
   * Never looked up: bind fills it with the root itself, so rootLayout and getRoot() are the same
   * view object.
   */
  public final ConstraintLayout rootLayout;

  public final MaterialButton deleteLockButton;

  public final LinearLayout lockDetailsLayout;

  public final ConstraintLayout lockLayout;

  public final ImageView lockNameChevron;

  public final TextView lockNameLabelTextView;

  public final RelativeLayout lockNameLayout;

  public final TextView lockNameTextView;

  public final ImageView lockNotesChevron;

  public final TextView lockNotesLabelTextView;

  public final RelativeLayout lockNotesLayout;

  public final TextView lockNotesTextView;

  public final TextView lockSerialNumberTitle;

  public final ProgressBar progressBar;

  public final MaterialButton removeButton;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final ImageView unlockNotesChevron;

  public final TextView unlockNotesLabelTextView;

  public final RelativeLayout unlockNotesLayout;

  public final TextView unlockNotesTextView;

  private ManagePinPadLockDetailsBinding(ConstraintLayout rootView, ImageButton backButton,
      ConstraintLayout rootLayout, MaterialButton deleteLockButton, LinearLayout lockDetailsLayout,
      ConstraintLayout lockLayout, ImageView lockNameChevron, TextView lockNameLabelTextView,
      RelativeLayout lockNameLayout, TextView lockNameTextView, ImageView lockNotesChevron,
      TextView lockNotesLabelTextView, RelativeLayout lockNotesLayout, TextView lockNotesTextView,
      TextView lockSerialNumberTitle, ProgressBar progressBar, MaterialButton removeButton,
      SwipeRefreshLayout swipeRefreshLayout, ImageView unlockNotesChevron,
      TextView unlockNotesLabelTextView, RelativeLayout unlockNotesLayout,
      TextView unlockNotesTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.deleteLockButton = deleteLockButton;
    this.lockDetailsLayout = lockDetailsLayout;
    this.lockLayout = lockLayout;
    this.lockNameChevron = lockNameChevron;
    this.lockNameLabelTextView = lockNameLabelTextView;
    this.lockNameLayout = lockNameLayout;
    this.lockNameTextView = lockNameTextView;
    this.lockNotesChevron = lockNotesChevron;
    this.lockNotesLabelTextView = lockNotesLabelTextView;
    this.lockNotesLayout = lockNotesLayout;
    this.lockNotesTextView = lockNotesTextView;
    this.lockSerialNumberTitle = lockSerialNumberTitle;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.unlockNotesChevron = unlockNotesChevron;
    this.unlockNotesLabelTextView = unlockNotesLabelTextView;
    this.unlockNotesLayout = unlockNotesLayout;
    this.unlockNotesTextView = unlockNotesTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching, so the inflater has no parent to build the root's
   * LayoutParams from; the caller places getRoot() itself.
   */
  public static ManagePinPadLockDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced for addView;
   * when given, it also lets the inflater build LayoutParams for the root.
   */
  public static ManagePinPadLockDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root rather than parent,
    // which is the view bind must search and cast; attaching is done by hand just below instead.
    View root = inflater.inflate(R.layout.fragment_manage_pin_pad_lock_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so when a view is missing the root is already in parent by the time
    // the exception is thrown.
    return bind(root);
  }

  public static ManagePinPadLockDetailsBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each failed check breaks out of this labeled block to the error code after it; success
    // leaves through the return inside, so that code runs only on failure.
    missingId: {
      // id is set before each lookup so it names the view that just failed; lookups run in this
      // fixed order, so with both lockNameChevron and progressBar absent the message names
      // lockNameChevron.
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast, not searched, and only after back is found; if back is present but the
      // root is not a ConstraintLayout, binding fails here with ClassCastException instead of the
      // missing-view error.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.deleteLockButton;
      MaterialButton deleteLockButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteLockButton == null) {
        break missingId;
      }

      id = R.id.lockDetailsLayout;
      LinearLayout lockDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockDetailsLayout == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      ConstraintLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.lockNameChevron;
      ImageView lockNameChevron = ViewBindings.findChildViewById(rootView, id);
      if (lockNameChevron == null) {
        break missingId;
      }

      id = R.id.lockNameLabelTextView;
      TextView lockNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.lockNameLayout;
      RelativeLayout lockNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockNameLayout == null) {
        break missingId;
      }

      id = R.id.lockNameTextView;
      TextView lockNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockNameTextView == null) {
        break missingId;
      }

      id = R.id.lockNotesChevron;
      ImageView lockNotesChevron = ViewBindings.findChildViewById(rootView, id);
      if (lockNotesChevron == null) {
        break missingId;
      }

      id = R.id.lockNotesLabelTextView;
      TextView lockNotesLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockNotesLabelTextView == null) {
        break missingId;
      }

      id = R.id.lockNotesLayout;
      RelativeLayout lockNotesLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockNotesLayout == null) {
        break missingId;
      }

      id = R.id.lockNotesTextView;
      TextView lockNotesTextView = ViewBindings.findChildViewById(rootView, id);
      if (lockNotesTextView == null) {
        break missingId;
      }

      id = R.id.lockSerialNumberTitle;
      TextView lockSerialNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockSerialNumberTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeButton;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.unlockNotesChevron;
      ImageView unlockNotesChevron = ViewBindings.findChildViewById(rootView, id);
      if (unlockNotesChevron == null) {
        break missingId;
      }

      id = R.id.unlockNotesLabelTextView;
      TextView unlockNotesLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (unlockNotesLabelTextView == null) {
        break missingId;
      }

      id = R.id.unlockNotesLayout;
      RelativeLayout unlockNotesLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockNotesLayout == null) {
        break missingId;
      }

      id = R.id.unlockNotesTextView;
      TextView unlockNotesTextView = ViewBindings.findChildViewById(rootView, id);
      if (unlockNotesTextView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; each result was already assigned to its
      // declared type, so an id sitting on a different kind of view would have thrown
      // ClassCastException earlier.
      return new ManagePinPadLockDetailsBinding((ConstraintLayout) rootView, backButton, rootLayout,
          deleteLockButton, lockDetailsLayout, lockLayout, lockNameChevron, lockNameLabelTextView,
          lockNameLayout, lockNameTextView, lockNotesChevron, lockNotesLabelTextView,
          lockNotesLayout, lockNotesTextView, lockSerialNumberTitle, progressBar, removeButton,
          swipeRefreshLayout, unlockNotesChevron, unlockNotesLabelTextView, unlockNotesLayout,
          unlockNotesTextView);
    }
    // getResourceName returns the package:type/entry form, for example
    // fennezo.solvomex:id/removeButton when the removeButton lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller ever gets a partly filled binding; the
    // message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
