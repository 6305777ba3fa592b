/*
 * Binds the views of the home_fragment layout, whose root is a NestedScrollCoordinatorLayout, to
 * typed final fields, two of which are nested bindings. inflate creates the layout and hands its
 * root to bind. bind looks up fifteen children in a fixed order and stops at the first missing
 * one, throwing with that id's resource name. The views found under the bottom-sheet and
 * empty-state ids are passed to DeliveriesBinding.bind and AddLockBinding.bind before the instance
 * is built, so those two fields hold bindings rather than raw views.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.otaliastudios.nestedscrollcoordinatorlayout.NestedScrollCoordinatorLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.VerticalViewPager;

public final class HomeFragmentBinding {
  @NonNull
  private final NestedScrollCoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout appToolBarLayout;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final NotificationBadge badge;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final ImageButton betaFeedbackButton;

  /**
   * Kept as a plain View. bind looks it up without a cast, so any view type under this id is
   * accepted.
   */
  @NonNull
  public final View bottomDarkSheetBackground;

  /**
   * Wraps the view found under R.id.bottomSheetInHome. The layout must use that id, not one named
   * after this field.
   */
  @NonNull
  public final DeliveriesBinding bottomSheet;

  /**
   * Wraps the view found under R.id.emptyStateProperties, whose name also differs from the
   * field's.
   */
  @NonNull
  public final AddLockBinding emptyStateView;

  @NonNull
  public final ImageButton navigationDrawerButton;

  @NonNull
  public final ImageButton pinPadHelpButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialCardView propertyButton;

  @NonNull
  public final ImageView propertyNameChevron;

  @NonNull
  public final TextView propertyNameTextView;

  @NonNull
  public final VerticalViewPager verticalViewPager;

  private HomeFragmentBinding(@NonNull NestedScrollCoordinatorLayout rootView,
      @NonNull RelativeLayout appToolBarLayout, @NonNull ConstraintLayout backgroundLayout,
      @NonNull NotificationBadge badge, @NonNull RelativeLayout badgeLayout,
      @NonNull ImageButton betaFeedbackButton, @NonNull View bottomDarkSheetBackground,
      @NonNull DeliveriesBinding bottomSheet, @NonNull AddLockBinding emptyStateView,
      @NonNull ImageButton navigationDrawerButton, @NonNull ImageButton pinPadHelpButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialCardView propertyButton,
      @NonNull ImageView propertyNameChevron, @NonNull TextView propertyNameTextView,
      @NonNull VerticalViewPager verticalViewPager) {
    this.rootView = rootView;
    this.appToolBarLayout = appToolBarLayout;
    this.backgroundLayout = backgroundLayout;
    this.badge = badge;
    this.badgeLayout = badgeLayout;
    this.betaFeedbackButton = betaFeedbackButton;
    this.bottomDarkSheetBackground = bottomDarkSheetBackground;
    this.bottomSheet = bottomSheet;
    this.emptyStateView = emptyStateView;
    this.navigationDrawerButton = navigationDrawerButton;
    this.pinPadHelpButton = pinPadHelpButton;
    this.progressBar = progressBar;
    this.propertyButton = propertyButton;
    this.propertyNameChevron = propertyNameChevron;
    this.propertyNameTextView = propertyNameTextView;
    this.verticalViewPager = verticalViewPager;
  }

  @NonNull
  public NestedScrollCoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload. Nothing is attached, and the root's layout params come only from what
    // the layout file itself declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to shape the root's layout params. Attaching is a separate step, so bind
    // is always handed the inflated root. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the dialog bindings, this one does not store the root a second time as a child
      // field; every lookup here searches below the root.
      id = R.id.appToolBarLayout;
      RelativeLayout appToolBarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (appToolBarLayout == null) {
        break missingId;
      }

      id = R.id.backgroundLayout;
      ConstraintLayout backgroundLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.badge;
      NotificationBadge badge = (NotificationBadge) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badgeLayout;
      RelativeLayout badgeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.betaFeedbackButton;
      ImageButton betaFeedbackButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (betaFeedbackButton == null) {
        break missingId;
      }

      id = R.id.bottomDarkSheetBackground;
      // No cast is applied, so this lookup only checks that some view carries the id.
      View bottomDarkSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomDarkSheetBackground == null) {
        break missingId;
      }

      id = R.id.bottomSheetInHome;
      // Looked up as a plain View first, so a missing include is reported through the same labeled
      // break as any other view. Only a found view reaches DeliveriesBinding.bind.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs in the middle of the sequence. Anything DeliveriesBinding.bind throws surfaces before
      // the lookups for navigationDrawerButton and later views have run.
      DeliveriesBinding bindingBottomSheet = DeliveriesBinding.bind(bottomSheet);

      id = R.id.emptyStateProperties;
      View emptyStateView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateView == null) {
        break missingId;
      }
      // Same pattern as the bottom sheet: the nested binding is built only after the view under
      // R.id.emptyStateProperties is known to exist.
      AddLockBinding bindingEmptyStateView = AddLockBinding.bind(emptyStateView);

      id = R.id.navigationDrawerButton;
      ImageButton navigationDrawerButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawerButton == null) {
        break missingId;
      }

      id = R.id.pinPadHelpButton;
      ImageButton pinPadHelpButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (pinPadHelpButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.propertyButton;
      MaterialCardView propertyButton = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (propertyButton == null) {
        break missingId;
      }

      id = R.id.propertyNameChevron;
      ImageView propertyNameChevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameChevron == null) {
        break missingId;
      }

      id = R.id.propertyNameTextView;
      TextView propertyNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (propertyNameTextView == null) {
        break missingId;
      }

      id = R.id.verticalViewPager;
      VerticalViewPager verticalViewPager = (VerticalViewPager) ViewBindings.findChildViewById(rootView, id);
      if (verticalViewPager == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root of another type
      // therefore passes all fifteen lookups and then fails with ClassCastException.
      return new HomeFragmentBinding((NestedScrollCoordinatorLayout) rootView, appToolBarLayout,
          backgroundLayout, badge, badgeLayout, betaFeedbackButton, bottomDarkSheetBackground,
          bindingBottomSheet, bindingEmptyStateView, navigationDrawerButton, pinPadHelpButton,
          progressBar, propertyButton, propertyNameChevron, propertyNameTextView,
          verticalViewPager);
    }
    // For example, if every view up to propertyButton is found but propertyNameChevron is not, id
    // is R.id.propertyNameChevron and the message carries its resource name. propertyNameTextView
    // and verticalViewPager are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
