/*
 * Wraps the hub-pairing-with-lock screen layout and gives callers typed references to its back
 * button, header, list, empty-state texts, progress bar, skip button and swipe-refresh container.
 * Callers either call inflate, which builds the layout and then runs bind, or call bind on a view
 * tree that is already inflated. bind looks up each required child in a fixed order and fails fast
 * with a NullPointerException naming the first ID it cannot find. A binding object therefore
 * exists only when every looked-up view is present.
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

public final class HubPairingWithLockBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  /**
   * This is the same object as rootView. bind casts the root to this type instead of searching for
   * a child, so it never triggers the missing-ID error.
   */
  public final ConstraintLayout contentLayout;

  public final RelativeLayout emptyStateLayout;

  public final TextView emptyStateMessage;

  public final TextView emptyStateTitle;

  public final TextView header;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerViewProperties;

  public final MaterialButton skipButton;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private HubPairingWithLockBinding(ConstraintLayout rootView,
      ImageButton backButton, ConstraintLayout contentLayout,
      RelativeLayout emptyStateLayout, TextView emptyStateMessage,
      TextView emptyStateTitle, TextView header,
      ProgressBar progressBar, RecyclerView recyclerViewProperties,
      MaterialButton skipButton, SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateMessage = emptyStateMessage;
    this.emptyStateTitle = emptyStateTitle;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerViewProperties = recyclerViewProperties;
    this.skipButton = skipButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must add getRoot() to a hierarchy itself.
   */
  public static HubPairingWithLockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added as the last child of parent, so parent must
   * then be non-null or addView throws. The inflater itself always gets false, so the root is
   * never attached twice.
   */
  public static HubPairingWithLockBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hub_pairing_with_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HubPairingWithLockBinding bind(View rootView) {
    int id;
    // The labeled block lets every failed lookup share one exit. id holds the ID being checked,
    // and break jumps past the return to the throw.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.back);
      if (backButton == null) {
        break missingId;
      }

      // Taken from the root itself. A root that is not a ConstraintLayout fails here with a
      // ClassCastException rather than with the missing-ID message.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.emptyStateLayout;
      RelativeLayout emptyStateLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.emptyStateLayout);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateMessage;
      TextView emptyStateMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyStateMessage);
      if (emptyStateMessage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.emptyStateTitle);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewProperties;
      RecyclerView recyclerViewProperties = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewProperties);
      if (recyclerViewProperties == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = (MaterialButton) ViewBindings.findChildViewById(rootView, R.id.skipButton);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new HubPairingWithLockBinding((ConstraintLayout) rootView, backButton, contentLayout,
          emptyStateLayout, emptyStateMessage, emptyStateTitle, header, progressBar,
          recyclerViewProperties, skipButton, swipeRefreshLayout);
    }
    // Only the first absent view is reported. For example, if header and skipButton are both
    // missing, id is R.id.header at the break, and the message ends in the resource name of
    // header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
