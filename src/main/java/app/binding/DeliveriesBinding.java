/*
 * Holds typed references to the views of a deliveries screen whose layout is inflated elsewhere,
 * since this class offers bind but no inflate. bind checks a fixed list of child IDs in order and
 * casts each view it finds to its expected class. It builds the binding only when every one of
 * those views is present. The first ID that finds nothing ends the walk and becomes a
 * NullPointerException naming that resource. The root must itself be a ConstraintLayout, and it
 * also serves as bottomSheetLayout, so those two fields point to one object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.nestedscrollview.SmoothScrollNestedScrollView;

/**
 * Instances come only from bind, because the constructor is private. Once one is built, every
 * public field is final and non-null.
 */
public final class DeliveriesBinding {
    /**
     * This is the view passed to bind, kept under its cast type. It is the same object as
     * bottomSheetLayout.
     */
    private final ConstraintLayout rootView;
    public final TextView activeDeliveries;
    public final ConstraintLayout bottomSheetLayout;
    public final ImageView bottomSheetBackground;
    public final ImageView closeButton;
    public final TextView content;
    public final TextView deliveriesTitle;
    public final TextView deliveryHistoryLabel;
    /**
     * Both emptyState and populatedState are required, so the layout must always declare both.
     * Nothing here chooses which one is shown.
     */
    public final ConstraintLayout emptyState;
    public final TextView homeTitle;
    public final ImageView inHomeLogo;
    public final TextView inHomeTitle;
    public final TextView inHomeTitleSmall;
    public final MaterialButton learnMoreButton;
    public final ConstraintLayout populatedState;
    public final RecyclerView recyclerViewActiveDeliveries;
    public final RecyclerView recyclerViewDeliveryHistory;
    /**
     * The view under R.id.scrollView must be this custom class or a subclass, or the cast in bind
     * throws ClassCastException.
     */
    public final SmoothScrollNestedScrollView scrollView;
    public final TextView seeAllHistoryLabel;
    public final PlayerView videoPlayer;
    public final CardView videoPlayerCard;
    public final ImageView videoPlayerPlayButton;
    /**
     * This field is typed only as View, so any view class under R.id.vieww is accepted without a
     * cast.
     */
    public final View placeholderView;

    /**
     * Many arguments share a type, for example the TextViews. Swapping two of them in the call
     * from bind would still compile but would wire the wrong views, so the order here must match
     * the order there.
     */
    private DeliveriesBinding(ConstraintLayout rootView, TextView activeDeliveries,
            ConstraintLayout bottomSheetLayout, ImageView bottomSheetBackground,
            ImageView closeButton, TextView content, TextView deliveriesTitle,
            TextView deliveryHistoryLabel, ConstraintLayout emptyState, TextView homeTitle,
            ImageView inHomeLogo, TextView inHomeTitle, TextView inHomeTitleSmall,
            MaterialButton learnMoreButton, ConstraintLayout populatedState,
            RecyclerView recyclerViewActiveDeliveries, RecyclerView recyclerViewDeliveryHistory,
            SmoothScrollNestedScrollView scrollView, TextView seeAllHistoryLabel,
            PlayerView videoPlayer, CardView videoPlayerCard, ImageView videoPlayerPlayButton,
            View placeholderView) {
        this.rootView = rootView;
        this.activeDeliveries = activeDeliveries;
        this.bottomSheetLayout = bottomSheetLayout;
        this.bottomSheetBackground = bottomSheetBackground;
        this.closeButton = closeButton;
        this.content = content;
        this.deliveriesTitle = deliveriesTitle;
        this.deliveryHistoryLabel = deliveryHistoryLabel;
        this.emptyState = emptyState;
        this.homeTitle = homeTitle;
        this.inHomeLogo = inHomeLogo;
        this.inHomeTitle = inHomeTitle;
        this.inHomeTitleSmall = inHomeTitleSmall;
        this.learnMoreButton = learnMoreButton;
        this.populatedState = populatedState;
        this.recyclerViewActiveDeliveries = recyclerViewActiveDeliveries;
        this.recyclerViewDeliveryHistory = recyclerViewDeliveryHistory;
        this.scrollView = scrollView;
        this.seeAllHistoryLabel = seeAllHistoryLabel;
        this.videoPlayer = videoPlayer;
        this.videoPlayerCard = videoPlayerCard;
        this.videoPlayerPlayButton = videoPlayerPlayButton;
        this.placeholderView = placeholderView;
    }

    /**
     * The precondition is that rootView is the inflated layout's root and a ConstraintLayout.
     * Lookups run in the order written below. For example, if activeDeliveries and the background
     * are found but closeButton is not, id still holds R.id.closeButton when the block is left,
     * and that name is reported.
     */
    public static DeliveriesBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        // Every break jumps past the return to the error path after the block. Success can only
        // leave through the return at the end of the block.
        missingId: {
            id = R.id.activeDeliveries;
            // A view found under the ID but of another class throws ClassCastException here, not
            // the NullPointerException further down.
            TextView activeDeliveries = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (activeDeliveries == null) {
                break missingId;
            }

            // bottomSheetLayout needs no lookup because it is the root itself. If the root is not
            // a ConstraintLayout, this cast throws ClassCastException before any later view is
            // checked.
            ConstraintLayout bottomSheetLayout = (ConstraintLayout) rootView;

            id = R.id.bottomSheetLayoutBackground;
            // The field bottomSheetBackground is filled from R.id.bottomSheetLayoutBackground, so
            // renaming one of the two does not rename the other.
            ImageView bottomSheetBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetBackground == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.deliveriesTitle;
            TextView deliveriesTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deliveriesTitle == null) {
                break missingId;
            }

            id = R.id.deliveryHistoryLabel;
            TextView deliveryHistoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (deliveryHistoryLabel == null) {
                break missingId;
            }

            id = R.id.emptyState;
            ConstraintLayout emptyState = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (emptyState == null) {
                break missingId;
            }

            id = R.id.homeTitle;
            TextView homeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (homeTitle == null) {
                break missingId;
            }

            id = R.id.inHomeLogo;
            ImageView inHomeLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (inHomeLogo == null) {
                break missingId;
            }

            id = R.id.inHomeTitle;
            TextView inHomeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inHomeTitle == null) {
                break missingId;
            }

            id = R.id.inHomeTitleSmall;
            TextView inHomeTitleSmall = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (inHomeTitleSmall == null) {
                break missingId;
            }

            id = R.id.learnMoreButton;
            MaterialButton learnMoreButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (learnMoreButton == null) {
                break missingId;
            }

            id = R.id.populatedState;
            ConstraintLayout populatedState = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (populatedState == null) {
                break missingId;
            }

            id = R.id.recyclerViewActiveDeliveries;
            RecyclerView recyclerViewActiveDeliveries = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewActiveDeliveries == null) {
                break missingId;
            }

            id = R.id.recyclerViewDeliveryHistory;
            RecyclerView recyclerViewDeliveryHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDeliveryHistory == null) {
                break missingId;
            }

            id = R.id.scrollView;
            SmoothScrollNestedScrollView scrollView = (SmoothScrollNestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.seeAllHistoryLabel;
            TextView seeAllHistoryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (seeAllHistoryLabel == null) {
                break missingId;
            }

            id = R.id.videoPlayer;
            PlayerView videoPlayer = (PlayerView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayer == null) {
                break missingId;
            }

            id = R.id.videoPlayerCard;
            CardView videoPlayerCard = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerCard == null) {
                break missingId;
            }

            id = R.id.videoPlayerPlayButton;
            ImageView videoPlayerPlayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (videoPlayerPlayButton == null) {
                break missingId;
            }

            id = R.id.vieww;
            // There is no cast here, so whatever view carries this ID is kept as a plain View.
            View placeholderView = ViewBindings.findChildViewById(rootView, id);
            if (placeholderView == null) {
                break missingId;
            }

            // The root is cast again for the private field. The same cast already succeeded for
            // bottomSheetLayout, so it cannot fail here.
            return new DeliveriesBinding((ConstraintLayout) rootView, activeDeliveries,
                    bottomSheetLayout, bottomSheetBackground, closeButton, content, deliveriesTitle,
                    deliveryHistoryLabel, emptyState, homeTitle, inHomeLogo, inHomeTitle,
                    inHomeTitleSmall, learnMoreButton, populatedState,
                    recyclerViewActiveDeliveries, recyclerViewDeliveryHistory, scrollView,
                    seeAllHistoryLabel, videoPlayer, videoPlayerCard, videoPlayerPlayButton,
                    placeholderView);
        }
        // getResourceName turns the int ID into its full name, of the form package:type/entry. It
        // throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a layout that lacks a required view as this NullPointerException, with the
        // missing resource name appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
