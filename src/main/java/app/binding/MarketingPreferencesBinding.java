/*
 * Inflates or wraps the marketing preferences layout and exposes its switches, labels, section
 * layouts, progress bar and refresh layout as typed final fields. Both inflate overloads end in
 * bind. bind checks each required id in a fixed order, throws NullPointerException with the
 * resource name of the first absent view, and only then builds the instance. The cast root is
 * stored as both rootView and container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

import solvomex.core.framework.views.SwitchView;

// ViewBinding-style wrapper for fragment_marketing_preferences.xml.
// Root: ConstraintLayout. Children are looked up by id.
public final class MarketingPreferencesBinding {
    /**
     * Set from the cast root in bind. Never null after construction.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageButton backButton;
    /**
     * Same object as rootView, since bind passes rootLayout for both.
     */
    @NonNull public final ConstraintLayout container;
    /**
     * The three SwitchView fields use the project's own view class, so the layout must declare
     * SwitchView, or a subclass, under each of these ids for the casts in bind to pass.
     */
    @NonNull public final SwitchView emailSwitch;
    @NonNull public final TextView marketingPreferencesHint;
    @NonNull public final ConstraintLayout marketingPreferencesLayout;
    @NonNull public final TextView marketingPreferencesTitle;
    /**
     * A RelativeLayout, so a different container class under privacyPolicyLayout throws
     * ClassCastException during bind.
     */
    @NonNull public final RelativeLayout privacyPolicyLayout;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final SwitchView pushNotificationsSwitch;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final SwitchView textMessagesSwitch;

    private MarketingPreferencesBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageButton backButton,
                                        @NonNull ConstraintLayout container,
                                        @NonNull SwitchView emailSwitch,
                                        @NonNull TextView marketingPreferencesHint,
                                        @NonNull ConstraintLayout marketingPreferencesLayout,
                                        @NonNull TextView marketingPreferencesTitle,
                                        @NonNull RelativeLayout privacyPolicyLayout,
                                        @NonNull ProgressBar progressBar,
                                        @NonNull SwitchView pushNotificationsSwitch,
                                        @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                        @NonNull SwitchView textMessagesSwitch) {
        // Assigned once, only from bind, after all lookups have succeeded.
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.emailSwitch = emailSwitch;
        this.marketingPreferencesHint = marketingPreferencesHint;
        this.marketingPreferencesLayout = marketingPreferencesLayout;
        this.marketingPreferencesTitle = marketingPreferencesTitle;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.progressBar = progressBar;
        this.pushNotificationsSwitch = pushNotificationsSwitch;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.textMessagesSwitch = textMessagesSwitch;
    }

    @NonNull
    public static MarketingPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and the root gets no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MarketingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is used only to build layout parameters. Attaching is handled by the explicit
        // addView below.
        View view = inflater.inflate(R.layout.fragment_marketing_preferences, parent, false);
        // If this is true, parent must be non-null, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MarketingPreferencesBinding bind(@NonNull View root) {
        // Reassigned before each lookup, so the exception message names the id that was being
        // resolved.
        int id;

        // The id back feeds backButton, as in the other screens' bindings.
        id = R.id.back;
        ImageButton backButton = ViewBindings.findChildViewById(root, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Root itself
        ConstraintLayout rootLayout = (ConstraintLayout) root;

        // The unnumbered cast just above throws ClassCastException if the root is not a
        // ConstraintLayout, and then no lookups after it run.
        id = R.id.emailSwitch;
        SwitchView emailSwitch = ViewBindings.findChildViewById(root, id);
        // getResourceName turns the integer id into its full resource name, so the message
        // identifies the layout entry.
        if (emailSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.marketingPreferencesHint;
        TextView marketingPreferencesHint = ViewBindings.findChildViewById(root, id);
        if (marketingPreferencesHint == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.marketingPreferencesLayout;
        // A view with this id nested anywhere under root is accepted, since findChildViewById
        // searches all descendants.
        ConstraintLayout marketingPreferencesLayout = ViewBindings.findChildViewById(root, id);
        if (marketingPreferencesLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.marketingPreferencesTitle;
        TextView marketingPreferencesTitle = ViewBindings.findChildViewById(root, id);
        if (marketingPreferencesTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.privacyPolicyLayout;
        RelativeLayout privacyPolicyLayout = ViewBindings.findChildViewById(root, id);
        if (privacyPolicyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.pushNotificationsSwitch;
        // Lookups run in source order, so if several switches are absent only the first one,
        // emailSwitch, is reported.
        SwitchView pushNotificationsSwitch = ViewBindings.findChildViewById(root, id);
        if (pushNotificationsSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.swipeRefreshLayout;
        // The SwipeRefreshLayout comes from androidx, and the layout must use that class under
        // this id.
        SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(root, id);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.textMessagesSwitch;
        SwitchView textMessagesSwitch = ViewBindings.findChildViewById(root, id);
        if (textMessagesSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // rootLayout fills both the rootView and container slots. The remaining arguments must
        // stay in the constructor's parameter order, since three are SwitchView and two are
        // TextView.
        return new MarketingPreferencesBinding(
                rootLayout,
                backButton,
                rootLayout,
                emailSwitch,
                marketingPreferencesHint,
                marketingPreferencesLayout,
                marketingPreferencesTitle,
                privacyPolicyLayout,
                progressBar,
                pushNotificationsSwitch,
                swipeRefreshLayout,
                textMessagesSwitch
        );
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the cast root, the same reference as container.
        return rootView;
    }
}
