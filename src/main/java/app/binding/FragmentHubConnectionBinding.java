/*
 * Holds the views of the fragment_hub_connection layout, which has two parallel sets of views
 * suffixed Connection and Socket, each with its own back, continue and help buttons, header and
 * input area. bind looks every required child up by id in a fixed order and stops at the first
 * missing one, throwing with its resource name. Otherwise it builds the binding once with all
 * views. inflate creates the tree and passes it to bind, and getRoot hands the root back to the
 * fragment.
 */
package app.binding;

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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the constructor, so the views cannot be swapped after bind.
 */
public final class FragmentHubConnectionBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ImageButton backConnectionButton;

    @NonNull
    public final ImageButton backSocketButton;

    /**
     * Not a child lookup: it is the root ConstraintLayout itself, so it and getRoot return the
     * same object.
     */
    @NonNull
    public final ConstraintLayout backgroundLayout;

    @NonNull
    public final AnimationButton continueConnectionButton;

    @NonNull
    public final AnimationButton continueSocketButton;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final TextView headerLabelSocket;

    @NonNull
    public final TextView infoLabel;

    @NonNull
    public final RelativeLayout inputArea;

    @NonNull
    public final RelativeLayout inputAreaSocket;

    /**
     * layoutConnection and layoutSocket are separate child layouts; the binding only holds both
     * and sets no visibility on either.
     */
    @NonNull
    public final ConstraintLayout layoutConnection;

    @NonNull
    public final ConstraintLayout layoutSocket;

    @NonNull
    public final MaterialButton needHelpButtonConnection;

    @NonNull
    public final MaterialButton needHelpButtonSocket;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout resultLayout;

    @NonNull
    public final ImageView tickImageView;

    @NonNull
    public final ConstraintLayout unlockLayout;

    /**
     * Parameters are positional and several share a type, so bind must pass them in exactly this
     * order; swapping two ImageButtons or two AnimationButtons would compile and mix up the
     * fields. The parameter layoutRoot ends up in backgroundLayout.
     */
    private FragmentHubConnectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationView, @NonNull ImageButton backConnectionButton,
            @NonNull ImageButton backSocketButton, @NonNull ConstraintLayout layoutRoot,
            @NonNull AnimationButton continueConnectionButton,
            @NonNull AnimationButton continueSocketButton, @NonNull TextView headerLabel,
            @NonNull TextView headerLabelSocket, @NonNull TextView infoLabel,
            @NonNull RelativeLayout inputArea, @NonNull RelativeLayout inputAreaSocket,
            @NonNull ConstraintLayout layoutConnection, @NonNull ConstraintLayout layoutSocket,
            @NonNull MaterialButton needHelpButtonConnection,
            @NonNull MaterialButton needHelpButtonSocket, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout resultLayout, @NonNull ImageView tickImageView,
            @NonNull ConstraintLayout unlockLayout) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.backConnectionButton = backConnectionButton;
        this.backSocketButton = backSocketButton;
        this.backgroundLayout = layoutRoot;
        this.continueConnectionButton = continueConnectionButton;
        this.continueSocketButton = continueSocketButton;
        this.headerLabel = headerLabel;
        this.headerLabelSocket = headerLabelSocket;
        this.infoLabel = infoLabel;
        this.inputArea = inputArea;
        this.inputAreaSocket = inputAreaSocket;
        this.layoutConnection = layoutConnection;
        this.layoutSocket = layoutSocket;
        this.needHelpButtonConnection = needHelpButtonConnection;
        this.needHelpButtonSocket = needHelpButtonSocket;
        this.progressBar = progressBar;
        this.resultLayout = resultLayout;
        this.tickImageView = tickImageView;
        this.unlockLayout = unlockLayout;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHubConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout parameters are not built from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHubConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root itself; with true it
        // would return the parent rather than the layout root.
        View root = inflater.inflate(R.layout.fragment_hub_connection, parent, false);
        if (attachToParent) {
            // Attaching by hand afterwards gives the same hierarchy as inflating with attach on,
            // while bind still gets the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHubConnectionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first, so breaking out leaves id set to the first missing view
        // and the code after the block reports it.
        missingId: {
            id = R.id.animationView;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            // The back buttons are found under R.id.backConnection and R.id.backSocket, while
            // their fields add a Button suffix.
            id = R.id.backConnection;
            ImageButton backConnectionButton = ViewBindings.findChildViewById(rootView, id);
            if (backConnectionButton == null) {
                break missingId;
            }

            id = R.id.backSocket;
            ImageButton backSocketButton = ViewBindings.findChildViewById(rootView, id);
            if (backSocketButton == null) {
                break missingId;
            }

            // Taken between lookups, but it is only a cast of rootView; a root that is not a
            // ConstraintLayout throws ClassCastException here, after the first three lookups have
            // already succeeded.
            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

            id = R.id.continueConnectionButton;
            AnimationButton continueConnectionButton = ViewBindings.findChildViewById(rootView, id);
            if (continueConnectionButton == null) {
                break missingId;
            }

            id = R.id.continueSocketButton;
            AnimationButton continueSocketButton = ViewBindings.findChildViewById(rootView, id);
            if (continueSocketButton == null) {
                break missingId;
            }

            id = R.id.headerLabel;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.headerLabelSocket;
            TextView headerLabelSocket = ViewBindings.findChildViewById(rootView, id);
            if (headerLabelSocket == null) {
                break missingId;
            }

            // infoLabel has no Socket counterpart, unlike the header, input area, back, continue
            // and help views around it.
            id = R.id.infoLabel;
            TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoLabel == null) {
                break missingId;
            }

            id = R.id.inputArea;
            RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }

            id = R.id.inputAreaSocket;
            RelativeLayout inputAreaSocket = ViewBindings.findChildViewById(rootView, id);
            if (inputAreaSocket == null) {
                break missingId;
            }

            id = R.id.layoutConnection;
            ConstraintLayout layoutConnection = ViewBindings.findChildViewById(rootView, id);
            if (layoutConnection == null) {
                break missingId;
            }

            id = R.id.layoutSocket;
            ConstraintLayout layoutSocket = ViewBindings.findChildViewById(rootView, id);
            if (layoutSocket == null) {
                break missingId;
            }

            id = R.id.needHelpButtonConnection;
            MaterialButton needHelpButtonConnection = ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonConnection == null) {
                break missingId;
            }

            id = R.id.needHelpButtonSocket;
            MaterialButton needHelpButtonSocket = ViewBindings.findChildViewById(rootView, id);
            if (needHelpButtonSocket == null) {
                break missingId;
            }

            // From here the views have no Connection or Socket variant; a missing one still aborts
            // the whole bind.
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.resultLayout;
            RelativeLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
            if (resultLayout == null) {
                break missingId;
            }

            id = R.id.tickImageView;
            ImageView tickImageView = ViewBindings.findChildViewById(rootView, id);
            if (tickImageView == null) {
                break missingId;
            }

            id = R.id.unlockLayout;
            ConstraintLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
            if (unlockLayout == null) {
                break missingId;
            }

            // Reached only after every lookup succeeds; rootView is used twice, once cast here as
            // the private root and once as layoutRoot for backgroundLayout.
            return new FragmentHubConnectionBinding((ConstraintLayout) rootView, animationView,
                    backConnectionButton, backSocketButton, layoutRoot, continueConnectionButton,
                    continueSocketButton, headerLabel, headerLabelSocket, infoLabel, inputArea,
                    inputAreaSocket, layoutConnection, layoutSocket, needHelpButtonConnection,
                    needHelpButtonSocket, progressBar, resultLayout, tickImageView, unlockLayout);
        }
        // Example: a layout without R.id.unlockLayout passes all earlier checks and leaves id at
        // that value, so the exception names its resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
