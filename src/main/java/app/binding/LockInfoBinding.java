/*
 * Binds the lock-info layout, whose root is a LinearLayout, and exposes its
 * SmoothScrollNestedRecyclerView and swipe-refresh container. inflate builds the layout and passes
 * it to bind, which throws if either child is absent.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.SmoothScrollNestedRecyclerView;

public final class LockInfoBinding {
  private final LinearLayout rootView;

  /**
   * Found under the ID recyclerViewLockActivity, not under an ID matching this field's name.
   */
  public final SmoothScrollNestedRecyclerView recyclerView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  private LockInfoBinding(LinearLayout rootView,
      SmoothScrollNestedRecyclerView recyclerView,
      SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LockInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added as its last
   * child after inflation.
   */
  public static LockInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lock_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LockInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerViewLockActivity;
      SmoothScrollNestedRecyclerView recyclerView = (SmoothScrollNestedRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewLockActivity);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new LockInfoBinding((LinearLayout) rootView, recyclerView, swipeRefreshLayout);
    }
    // Reached only through a break. At that point id names whichever of the two lookups returned
    // null, and the recycler view is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
