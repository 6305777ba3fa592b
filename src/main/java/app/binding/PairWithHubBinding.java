/*
 * Holds typed references to six child views of the fragment_pair_with_hub layout, whose root is a
 * ConstraintLayout. inflate always inflates detached, adds the root to the parent only when asked,
 * and passes that root to bind. bind finds each child by id in declaration order and builds the
 * binding only once all six are present. Otherwise it throws NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import solvomex.core.framework.views.AnimationButton;

import fennezo.solvomex.R;

/**
 * Binds the screen that pairs a lock with one of the unpaired hubs.
 */
public final class PairWithHubBinding {
    private final ConstraintLayout rootView;
    public final MaterialButton addHubButton;
    public final AnimationButton continueButton;
    public final ConstraintLayout emptyStateLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerViewHubs;
    public final SwipeRefreshLayout swipeRefresh;

    private PairWithHubBinding(ConstraintLayout rootView, MaterialButton addHubButton, AnimationButton continueButton, ConstraintLayout emptyStateLayout, ProgressBar progressBar, RecyclerView recyclerViewHubs, SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.addHubButton = addHubButton;
        this.continueButton = continueButton;
        this.emptyStateLayout = emptyStateLayout;
        this.progressBar = progressBar;
        this.recyclerViewHubs = recyclerViewHubs;
        this.swipeRefresh = swipeRefresh;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PairWithHubBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PairWithHubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the returned view as the layout root. Passing attachToParent
        // through instead would return the parent, which bind would then search.
        View root = inflater.inflate(R.layout.fragment_pair_with_hub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PairWithHubBinding bind(View rootView) {
        int id;
        // For example, if the progress bar is absent, the first three lookups succeed, the fourth
        // breaks out with id set to R.id.progressBar, and the views already found are discarded.
        missingId: {
            id = R.id.addHubButton;
            MaterialButton addHubButton = ViewBindings.findChildViewById(rootView, id);
            if (addHubButton == null) {
                break missingId;
            }

            id = R.id.continueButton;
            AnimationButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.emptyStateLayout;
            ConstraintLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLayout == null) {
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

            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // The root cast assumes a ConstraintLayout root. A different root type throws
            // ClassCastException.
            return new PairWithHubBinding((ConstraintLayout) rootView, addHubButton, continueButton, emptyStateLayout, progressBar, recyclerViewHubs, swipeRefresh);
        }
        // The name comes from the view's own resources, so the id must exist in that package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
