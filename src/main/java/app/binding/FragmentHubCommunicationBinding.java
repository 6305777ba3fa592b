/*
 * Looks up the views of the fragment_hub_communication layout once and keeps them as fields, so
 * callers reach each view without repeated searches. inflate builds the view tree and hands it to
 * bind. bind finds each required child by id in a fixed order and throws as soon as one is
 * missing. The root itself must be a ConstraintLayout for the final cast to succeed, and getRoot
 * returns that root for the fragment to display.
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

public final class FragmentHubCommunicationBinding {
    /**
     * Same object that was passed to bind, kept private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView animationView;

    /**
     * Found under R.id.back, not under an id matching the field name.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final AnimationButton finishButton;

    @NonNull
    public final TextView headerLabel;

    @NonNull
    public final RelativeLayout inputArea;

    @NonNull
    public final MaterialButton needHelpButton;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout resultLayout;

    @NonNull
    public final ImageView tickImageView;

    private FragmentHubCommunicationBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView animationView, @NonNull ImageButton backButton,
            @NonNull AnimationButton finishButton, @NonNull TextView headerLabel,
            @NonNull RelativeLayout inputArea, @NonNull MaterialButton needHelpButton,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout resultLayout,
            @NonNull ImageView tickImageView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.backButton = backButton;
        this.finishButton = finishButton;
        this.headerLabel = headerLabel;
        this.inputArea = inputArea;
        this.needHelpButton = needHelpButton;
        this.progressBar = progressBar;
        this.resultLayout = resultLayout;
        this.tickImageView = tickImageView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHubCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflater has no parent to build the root's layout parameters
        // from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHubCommunicationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent but never attaches here, so the returned view is always the
        // layout root; inflating with attach on would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_hub_communication, parent, false);
        if (attachToParent) {
            // Attachment is done before bind runs, so when requested the binding's root is already
            // in the parent's hierarchy on return.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHubCommunicationBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before searching, so a break leaves id naming the first view not
        // found, which the code after the block turns into the exception message.
        missingId: {
            id = R.id.animationView;
            // findChildViewById searches below rootView, so children nested inside inner layouts
            // are found too.
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.back;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.finishButton;
            AnimationButton finishButton = ViewBindings.findChildViewById(rootView, id);
            if (finishButton == null) {
                break missingId;
            }

            id = R.id.headerLabel;
            TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            id = R.id.inputArea;
            RelativeLayout inputArea = ViewBindings.findChildViewById(rootView, id);
            if (inputArea == null) {
                break missingId;
            }

            id = R.id.needHelpButton;
            MaterialButton needHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (needHelpButton == null) {
                break missingId;
            }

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

            // Reached only when all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FragmentHubCommunicationBinding((ConstraintLayout) rootView, animationView,
                    backButton, finishButton, headerLabel, inputArea, needHelpButton, progressBar,
                    resultLayout, tickImageView);
        }
        // Example: if progressBar is absent, id still holds R.id.progressBar and the message ends
        // with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
