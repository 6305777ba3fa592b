/*
 * Holds the views of the fragment_pin_pad_lock_registration_in_home layout. It has a back button,
 * background and logo images, title, subtitle and info text, terms and privacy-policy labels, a
 * subscription button and a NestedScrollView. bind finds each required child by id in a fixed
 * order and throws naming the first missing one; inflate creates the tree and passes it to bind.
 * Most fields carry a suffix such as Label, Button or Image that the layout ids lack, so a field
 * name is not its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentPinPadLockRegistrationInHomeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Field-to-id pairs: backButton is R.id.back, backgroundImage R.id.background, logoImage
     * R.id.glueLogo, infoLabel R.id.info, privacyPolicyLabel R.id.privacyPolicy, subtitleLabel
     * R.id.subtitle, termsLabel R.id.terms and titleLabel R.id.title.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView infoLabel;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView privacyPolicyLabel;

    @NonNull
    public final MaterialButton subscriptionButton;

    @NonNull
    public final TextView subtitleLabel;

    @NonNull
    public final TextView termsLabel;

    @NonNull
    public final TextView titleLabel;

    /**
     * All arguments are positional and many share a type, such as the five TextViews, so bind must
     * keep this exact order or fields silently swap.
     */
    private FragmentPinPadLockRegistrationInHomeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton backButton, @NonNull ImageView backgroundImage,
            @NonNull ImageView logoImage, @NonNull TextView infoLabel,
            @NonNull NestedScrollView nestedScrollView, @NonNull TextView privacyPolicyLabel,
            @NonNull MaterialButton subscriptionButton, @NonNull TextView subtitleLabel,
            @NonNull TextView termsLabel, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.backgroundImage = backgroundImage;
        this.logoImage = logoImage;
        this.infoLabel = infoLabel;
        this.nestedScrollView = nestedScrollView;
        this.privacyPolicyLabel = privacyPolicyLabel;
        this.subscriptionButton = subscriptionButton;
        this.subtitleLabel = subtitleLabel;
        this.termsLabel = termsLabel;
        this.titleLabel = titleLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPinPadLockRegistrationInHomeBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent, so no parent shapes the root's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPinPadLockRegistrationInHomeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the layout root is returned rather than the parent, and
        // bind receives the view it expects.
        View root = inflater.inflate(R.layout.fragment_pin_pad_lock_registration_in_home, parent, false);
        if (attachToParent) {
            // Attachment happens here, before bind, only when the caller asks for it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPinPadLockRegistrationInHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each id is set before its search, so breaking out leaves id naming the first view not
        // found.
        missingId: {
            id = R.id.back;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.background;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.glueLogo;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.info;
            TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoLabel == null) {
                break missingId;
            }

            // nestedScrollView is found by id like the others; the root itself is not searched
            // for, only cast at the end.
            id = R.id.nestedScrollView;
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.privacyPolicy;
            TextView privacyPolicyLabel = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyLabel == null) {
                break missingId;
            }

            id = R.id.subscriptionButton;
            MaterialButton subscriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionButton == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (subtitleLabel == null) {
                break missingId;
            }

            id = R.id.terms;
            TextView termsLabel = ViewBindings.findChildViewById(rootView, id);
            if (termsLabel == null) {
                break missingId;
            }

            id = R.id.title;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed; a root that is not a ConstraintLayout
            // makes the cast throw ClassCastException.
            return new FragmentPinPadLockRegistrationInHomeBinding((ConstraintLayout) rootView, backButton,
                    backgroundImage, logoImage, infoLabel, nestedScrollView, privacyPolicyLabel,
                    subscriptionButton, subtitleLabel, termsLabel, titleLabel);
        }
        // Example: a layout without R.id.terms leaves id at that value, and the
        // NullPointerException message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
