/*
 * Binds the lock-operation layout, rooted in a FrameLayout, and exposes thirteen child views,
 * including connection, status and lock-name texts, a debug panel, the lock container, touch-aware
 * panels and the operation and status views. inflate creates the layout without attaching it,
 * optionally adds it to a parent, and then hands the tree to bind. bind checks each child in field
 * order. It either returns a binding whose every child field holds a found view, or throws naming
 * the first missing ID.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.TouchAwareLockOperationView;
import solvomex.core.framework.views.TouchAwareRelativeLayout;
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView;
import solvomex.core.framework.views.lockstatus.LockStatusView;

public final class LockOperationBinding {
  private final FrameLayout rootView;

  public final TextView connectionStateTextView;

  public final LinearLayout debugPanelLayout;

  /**
   * Looked up under the ID fragment_lock_container; the field name is its camel-case form.
   */
  public final ConstraintLayout fragmentLockContainer;

  public final TouchAwareRelativeLayout lockIconPanel;

  public final TouchAwareRelativeLayout lockNameLayout;

  public final TextView lockNameTextView;

  public final TouchAwareRelativeLayout lockOperationLayout;

  /**
   * Typed as LockOperationStatusView even though its ID and field name say text view. The cast in
   * bind fails if the layout puts a different view class under that ID.
   */
  public final LockOperationStatusView lockOperationTextView;

  public final TouchAwareLockOperationView lockOperationView;

  public final LockStatusView lockStatusView;

  public final RelativeLayout moreLayout;

  public final TextView statusTextView;

  /**
   * Held as a plain View, so bind needs no cast for it and accepts any view class carrying that
   * ID.
   */
  public final View viewPagerMargin;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private LockOperationBinding(FrameLayout rootView,
      TextView connectionStateTextView, LinearLayout debugPanelLayout,
      ConstraintLayout fragmentLockContainer,
      TouchAwareRelativeLayout lockIconPanel,
      TouchAwareRelativeLayout lockNameLayout, TextView lockNameTextView,
      TouchAwareRelativeLayout lockOperationLayout,
      LockOperationStatusView lockOperationTextView,
      TouchAwareLockOperationView lockOperationView,
      LockStatusView lockStatusView, RelativeLayout moreLayout,
      TextView statusTextView, View viewPagerMargin) {
    this.rootView = rootView;
    this.connectionStateTextView = connectionStateTextView;
    this.debugPanelLayout = debugPanelLayout;
    this.fragmentLockContainer = fragmentLockContainer;
    this.lockIconPanel = lockIconPanel;
    this.lockNameLayout = lockNameLayout;
    this.lockNameTextView = lockNameTextView;
    this.lockOperationLayout = lockOperationLayout;
    this.lockOperationTextView = lockOperationTextView;
    this.lockOperationView = lockOperationView;
    this.lockStatusView = lockStatusView;
    this.moreLayout = moreLayout;
    this.statusTextView = statusTextView;
    this.viewPagerMargin = viewPagerMargin;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static LockOperationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is touched only when attachToParent is true, and it must then be non-null. The inflater
   * itself is told not to attach, so the root is added exactly once.
   */
  public static LockOperationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lock_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LockOperationBinding bind(View rootView) {
    int id;
    // Each step first stores the ID in id and then looks it up, so at any break id names the view
    // that was missing.
    missingId: {
      id = R.id.connectionStateTextView;
      TextView connectionStateTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.connectionStateTextView);
      if (connectionStateTextView == null) {
        break missingId;
      }

      id = R.id.debugPanelLayout;
      LinearLayout debugPanelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.debugPanelLayout);
      if (debugPanelLayout == null) {
        break missingId;
      }

      id = R.id.fragment_lock_container;
      ConstraintLayout fragmentLockContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.fragment_lock_container);
      if (fragmentLockContainer == null) {
        break missingId;
      }

      id = R.id.lockIconPanel;
      TouchAwareRelativeLayout lockIconPanel = (TouchAwareRelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lockIconPanel);
      if (lockIconPanel == null) {
        break missingId;
      }

      id = R.id.lockNameLayout;
      TouchAwareRelativeLayout lockNameLayout = (TouchAwareRelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lockNameLayout);
      if (lockNameLayout == null) {
        break missingId;
      }

      id = R.id.lockNameTextView;
      TextView lockNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.lockNameTextView);
      if (lockNameTextView == null) {
        break missingId;
      }

      id = R.id.lockOperationLayout;
      TouchAwareRelativeLayout lockOperationLayout = (TouchAwareRelativeLayout) ViewBindings.findChildViewById(rootView, R.id.lockOperationLayout);
      if (lockOperationLayout == null) {
        break missingId;
      }

      id = R.id.lockOperationTextView;
      LockOperationStatusView lockOperationTextView = (LockOperationStatusView) ViewBindings.findChildViewById(rootView, R.id.lockOperationTextView);
      if (lockOperationTextView == null) {
        break missingId;
      }

      id = R.id.lockOperationView;
      TouchAwareLockOperationView lockOperationView = (TouchAwareLockOperationView) ViewBindings.findChildViewById(rootView, R.id.lockOperationView);
      if (lockOperationView == null) {
        break missingId;
      }

      id = R.id.lockStatusView;
      LockStatusView lockStatusView = (LockStatusView) ViewBindings.findChildViewById(rootView, R.id.lockStatusView);
      if (lockStatusView == null) {
        break missingId;
      }

      id = R.id.moreLayout;
      RelativeLayout moreLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.moreLayout);
      if (moreLayout == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.statusTextView);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.viewPagerMargin;
      // This is the last lookup. If it is the only absent view, the error names viewPagerMargin
      // even though all twelve earlier views were found.
      View viewPagerMargin = ViewBindings.findChildViewById(rootView, R.id.viewPagerMargin);
      if (viewPagerMargin == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found. A wrong root type
      // therefore shows up as a ClassCastException here, not as a missing ID.
      return new LockOperationBinding((FrameLayout) rootView, connectionStateTextView,
          debugPanelLayout, fragmentLockContainer, lockIconPanel, lockNameLayout, lockNameTextView,
          lockOperationLayout, lockOperationTextView, lockOperationView, lockStatusView, moreLayout,
          statusTextView, viewPagerMargin);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing
    // debugPanelLayout yields a message ending in :id/debugPanelLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
