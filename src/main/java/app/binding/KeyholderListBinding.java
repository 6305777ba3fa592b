/*
 * Inflates or wraps the keyholder list layout and exposes its back button, invite button, title,
 * progress bar, list and refresh layout as typed final fields. Both inflate overloads delegate to
 * bind. bind checks each required child in turn and throws NullPointerException, naming the
 * resource, on the first one it cannot find, so the private constructor only ever receives a fully
 * resolved set. The root is cast to ConstraintLayout and stored twice, as rootView and container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

// ViewBinding-style wrapper for fragment_keyholder_list.xml.
public final class KeyholderListBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageButton backButton;
    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final MaterialButton inviteButton;
    @NonNull public final TextView keyholdersTitle;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerViewKeyholders;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;

    private KeyholderListBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull ImageButton backButton,
                                 @NonNull ConstraintLayout container,
                                 @NonNull MaterialButton inviteButton,
                                 @NonNull TextView keyholdersTitle,
                                 @NonNull ProgressBar progressBar,
                                 @NonNull RecyclerView recyclerViewKeyholders,
                                 @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        // Each field is assigned once here and only from bind, after every lookup has succeeded,
        // so none is ever null after construction.
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.inviteButton = inviteButton;
        this.keyholdersTitle = keyholdersTitle;
        this.progressBar = progressBar;
        this.recyclerViewKeyholders = recyclerViewKeyholders;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static KeyholderListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no layout parameters are taken from a parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyholderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout parameters. Attaching is done by addView below,
        // which needs a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_keyholder_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static KeyholderListBinding bind(@NonNull View rootView) {
        // The backButton field comes from the view whose id is back, not backButton. Renaming that
        // id in the layout makes this lookup fail at runtime with the exception below.
        int id = R.id.back;
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Throws ClassCastException if the layout root is not a ConstraintLayout, and the
        // remaining lookups then never run.
        ConstraintLayout root = (ConstraintLayout) rootView;

        id = R.id.inviteButton;
        MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
        if (inviteButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.keyholdersTitle;
        TextView keyholdersTitle = ViewBindings.findChildViewById(rootView, id);
        if (keyholdersTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.recyclerViewKeyholders;
        // The local is named recyclerView, but it ends up in the recyclerViewKeyholders field
        // through its position in the constructor call.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.swipeRefreshLayout;
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // root appears twice, filling both rootView and container. The argument order must match
        // the constructor's parameter list.
        return new KeyholderListBinding(root, backButton, root, inviteButton, keyholdersTitle, progressBar, recyclerView, swipeRefreshLayout);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the cast root, the same reference as container.
        return rootView;
    }
}
