/*
 * Inflates or binds fragment_delivery_history and keeps typed references to its back button, list,
 * swipe-refresh wrapper, progress bar and empty-state layout under a ConstraintLayout root. Both
 * inflate overloads end in bind. bind looks up the five views one after another and either builds
 * the binding or throws an exception naming the first id not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

/**
 * Binds the delivery history screen.
 */
public final class DeliveryHistoryBinding {
    private final ConstraintLayout rootView;
    /**
     * This field is bound from the view whose id is back, not from an id named backButton.
     */
    public final ImageButton backButton;
    public final RecyclerView recyclerViewDeliveryHistory;
    public final SwipeRefreshLayout swipeRefresh;
    public final ProgressBar progressBar;
    public final LinearLayout emptyStateLayout;

    private DeliveryHistoryBinding(ConstraintLayout rootView, ImageButton backButton, RecyclerView recyclerViewDeliveryHistory, SwipeRefreshLayout swipeRefresh, ProgressBar progressBar, LinearLayout emptyStateLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerViewDeliveryHistory = recyclerViewDeliveryHistory;
        this.swipeRefresh = swipeRefresh;
        this.progressBar = progressBar;
        this.emptyStateLayout = emptyStateLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, the inflated root gets no layout params from a container and is not
     * attached.
     */
    public static DeliveryHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeliveryHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_delivery_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeliveryHistoryBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to that view's id, and the
        // code after the block turns it into the exception message.
        missingId: {
            id = R.id.back;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.recyclerViewDeliveryHistory;
            RecyclerView recyclerViewDeliveryHistory = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewDeliveryHistory == null) {
                break missingId;
            }

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // This is the last lookup; if only the empty-state layout is missing, the message
            // names emptyStateLayout even though the other four views were found.
            id = R.id.emptyStateLayout;
            LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLayout == null) {
                break missingId;
            }

            // The root cast runs only after all five children are found, so a wrong root type
            // surfaces as ClassCastException rather than as a missing-view error.
            return new DeliveryHistoryBinding((ConstraintLayout) rootView, backButton, recyclerViewDeliveryHistory, swipeRefresh, progressBar, emptyStateLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
