/*
 * Inflates or wraps the auto-unlock screen layout and exposes its views as typed final fields, so
 * callers never repeat id lookups. Both inflate overloads end in bind, which resolves each
 * required child by id, throws on the first one it cannot find, and only then calls the private
 * constructor. The root view doubles as the container field. The zone details panel is handed to
 * its own binding class, so its inner views are reached through that nested object. Instances hold
 * only these view references and keep no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import fennezo.solvomex.R;

/**
 * Manual ViewBinding for fragment_auto_unlock.xml
 * - Root: ConstraintLayout
 * - Children: 10 direct views + zoneDetailsPanel (bound through ZoneMessageCardBinding)
 */
public final class AutoUnlockBinding {

    // Root
    @NonNull
    private final ConstraintLayout rootView;

    // Children
    @NonNull public final TextView cancelButton;
    @NonNull public final ImageButton circleRadiusConfirm;
    @NonNull public final Slider circleRadiusSlider;
    @NonNull public final ImageButton closeButton;
    @NonNull public final MaterialButton confirmButton;
    /**
     * Holds the same object as rootView, because bind passes the cast root for both constructor
     * arguments rather than looking up a separate child.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final FragmentContainerView mapView;
    @NonNull public final TextView message;
    @NonNull public final ScrollView messageParentView;
    @NonNull public final ImageView staticMapView;
    @NonNull public final TextView title;

    /**
     * Nested binding built from the view found under the zoneDetailsPanel id, so the panel's inner
     * views come from that object's fields, not from this class.
     */
    @NonNull public final ZoneMessageCardBinding zoneDetailsPanel;

    // Constructor privado
    private AutoUnlockBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView cancelButton,
            @NonNull ImageButton circleRadiusConfirm,
            @NonNull Slider circleRadiusSlider,
            @NonNull ImageButton closeButton,
            @NonNull MaterialButton confirmButton,
            @NonNull ConstraintLayout container,
            @NonNull FragmentContainerView mapView,
            @NonNull TextView message,
            @NonNull ScrollView messageParentView,
            @NonNull ImageView staticMapView,
            @NonNull TextView title,
            @NonNull ZoneMessageCardBinding zoneDetailsPanel
    ) {
        // Arguments are positional and several share a type. Swapping two ImageButton or TextView
        // values in the call from bind would compile and silently attach the wrong widgets to
        // these fields.
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.circleRadiusConfirm = circleRadiusConfirm;
        this.circleRadiusSlider = circleRadiusSlider;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.container = container;
        this.mapView = mapView;
        this.message = message;
        this.messageParentView = messageParentView;
        this.staticMapView = staticMapView;
        this.title = title;
        this.zoneDetailsPanel = zoneDetailsPanel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout that bind cast from the inflated or supplied view, which is
        // the same reference as container.
        return rootView;
    }

    @NonNull
    public static AutoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout's root parameters are not resolved against any parent
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutoUnlockBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Passing parent while forcing attach to false lets the inflater build layout parameters
        // for the parent's type, and leaves attaching to the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_auto_unlock, parent, false);
        // If attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AutoUnlockBinding bind(@NonNull View root) {
        // The id variable is reassigned before each lookup, so the exception message names the id
        // that failed. Lookups run in source order, so only the first absent view is reported. The
        // unnumbered cast of root to ConstraintLayout further down throws ClassCastException if
        // the layout root is any other type, and the lookups after it then never run.
        int id;

        id = R.id.cancelButton;
        // findChildViewById searches root's descendants and returns null when no view has this id.
        // The declared local type drives the generic cast, so a view of another class carrying
        // this id throws ClassCastException here instead of reaching the null check.
        TextView cancelButton = ViewBindings.findChildViewById(root, id);
        if (cancelButton == null) {
            // The numeric id is turned into its full resource name, so the failure points at the
            // layout entry rather than a raw integer.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.circleRadiusConfirm;
        ImageButton circleRadiusConfirm = ViewBindings.findChildViewById(root, id);
        if (circleRadiusConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.circleRadiusSlider;
        Slider circleRadiusSlider = ViewBindings.findChildViewById(root, id);
        if (circleRadiusSlider == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.closeButton;
        ImageButton closeButton = ViewBindings.findChildViewById(root, id);
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.confirmButton;
        MaterialButton confirmButton = ViewBindings.findChildViewById(root, id);
        if (confirmButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Root
        ConstraintLayout container = (ConstraintLayout) root;

        id = R.id.mapView;
        FragmentContainerView mapView = ViewBindings.findChildViewById(root, id);
        if (mapView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.message;
        TextView message = ViewBindings.findChildViewById(root, id);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.messageParentView;
        ScrollView messageParentView = ViewBindings.findChildViewById(root, id);
        if (messageParentView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.staticMapView;
        ImageView staticMapView = ViewBindings.findChildViewById(root, id);
        if (staticMapView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(root, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.zoneDetailsPanel;
        // Fetched as a plain View because this step only checks that the panel exists. The panel's
        // typed children are resolved by the nested bind on the next step.
        View zoneDetailsPanelView = ViewBindings.findChildViewById(root, id);
        if (zoneDetailsPanelView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // Any exception thrown by the nested bind propagates out of this method, so a broken panel
        // stops the whole binding.
        ZoneMessageCardBinding zoneDetailsPanel = ZoneMessageCardBinding.bind(zoneDetailsPanelView);

        // The cast root fills both the rootView and container slots.
        return new AutoUnlockBinding(
                container,
                cancelButton,
                circleRadiusConfirm,
                circleRadiusSlider,
                closeButton,
                confirmButton,
                container,
                mapView,
                message,
                messageParentView,
                staticMapView,
                title,
                zoneDetailsPanel
        );
    }
}
