/*
 * Inflates or wraps the keyholder permissions layout and exposes every control it needs as a
 * public final field: role radio buttons and their group, start and end time rows, labels, divider
 * views, layout sections and a set of tick images. Both inflate overloads funnel into bind. bind
 * resolves each id in a fixed order, throws NullPointerException naming the resource for the first
 * one it cannot find, and only then builds the instance. The root is cast to ConstraintLayout and
 * serves as both rootView and container. Nothing beyond the view references is stored, and nothing
 * changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

// Manual ViewBinding for fragment_keyholder_permissions.xml
public final class KeyholderPermissionsBinding {

    @NonNull private final ConstraintLayout rootView;

    /**
     * Bound from the view with id back, not backButton.
     */
    public final ImageButton backButton;
    /**
     * Same object as rootView, because bind casts the root once for this and again for rootView.
     */
    public final ConstraintLayout container;
    public final ConstraintLayout buttonLayout;
    /**
     * Typed as the project's AnimationButton, so the layout must declare that class, or a
     * subclass, under continueButton. Otherwise the assignment in bind throws ClassCastException.
     */
    public final AnimationButton continueButton;
    public final TextView dateSelectionLabel;
    public final TextView endTimeLabel;
    public final ConstraintLayout endTimeLayout;
    public final TextView endTimeValue;
    public final ConstraintLayout guestLayout;
    public final CardView guestPermissions;
    public final TextView headerLabel;
    /**
     * Declared as plain View, so whatever view class the layout uses under line2 and line3 is
     * accepted without a cast failure.
     */
    public final View line2;
    public final View line3;
    public final ConstraintLayout ownerLayout;
    /**
     * The three radio buttons and radioRole are looked up independently by id. bind does not check
     * that the buttons sit inside that group.
     */
    public final RadioButton radioGuest;
    public final RadioButton radioOwner;
    public final RadioButton radioResident;
    public final RadioGroup radioRole;
    public final ConstraintLayout residentLayout;
    /**
     * A NestedScrollView from androidx, so a plain ScrollView under the scrollView id would fail
     * the cast in bind.
     */
    public final NestedScrollView scrollView;
    public final TextView selectionLabel;
    public final TextView startTimeLabel;
    public final ConstraintLayout startTimeLayout;
    public final TextView startTimeValue;
    /**
     * Each tick image is looked up by its exact id, and every one is required. The field set is
     * fixed by these declarations, not by any numbering rule.
     */
    public final ImageView tick;
    public final ImageView tick10;
    public final ImageView tick11;
    public final ImageView tick2;
    public final ImageView tick3;
    public final ImageView tick4;
    public final ImageView tick6;
    public final ImageView tick7;
    public final ImageView tick8;
    public final ImageView tick9;

    /**
     * The constructor takes a long positional list with many repeats of TextView, ConstraintLayout
     * and ImageView. The call in bind must follow exactly this order, because swapping two views
     * of the same type compiles and binds the wrong widget. The ticks are listed as tick, tick10,
     * tick11, tick2 and so on, in string order rather than numeric order, and the call must keep
     * that same sequence.
     */
    private KeyholderPermissionsBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ImageButton backButton,
                                        @NonNull ConstraintLayout container,
                                        @NonNull ConstraintLayout buttonLayout,
                                        @NonNull AnimationButton continueButton,
                                        @NonNull TextView dateSelectionLabel,
                                        @NonNull TextView endTimeLabel,
                                        @NonNull ConstraintLayout endTimeLayout,
                                        @NonNull TextView endTimeValue,
                                        @NonNull ConstraintLayout guestLayout,
                                        @NonNull CardView guestPermissions,
                                        @NonNull TextView headerLabel,
                                        @NonNull View line2,
                                        @NonNull View line3,
                                        @NonNull ConstraintLayout ownerLayout,
                                        @NonNull RadioButton radioGuest,
                                        @NonNull RadioButton radioOwner,
                                        @NonNull RadioButton radioResident,
                                        @NonNull RadioGroup radioRole,
                                        @NonNull ConstraintLayout residentLayout,
                                        @NonNull NestedScrollView scrollView,
                                        @NonNull TextView selectionLabel,
                                        @NonNull TextView startTimeLabel,
                                        @NonNull ConstraintLayout startTimeLayout,
                                        @NonNull TextView startTimeValue,
                                        @NonNull ImageView tick,
                                        @NonNull ImageView tick10,
                                        @NonNull ImageView tick11,
                                        @NonNull ImageView tick2,
                                        @NonNull ImageView tick3,
                                        @NonNull ImageView tick4,
                                        @NonNull ImageView tick6,
                                        @NonNull ImageView tick7,
                                        @NonNull ImageView tick8,
                                        @NonNull ImageView tick9) {
        // Each field is assigned once. This constructor is reached only from bind, after every
        // lookup has passed.
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.buttonLayout = buttonLayout;
        this.continueButton = continueButton;
        this.dateSelectionLabel = dateSelectionLabel;
        this.endTimeLabel = endTimeLabel;
        this.endTimeLayout = endTimeLayout;
        this.endTimeValue = endTimeValue;
        this.guestLayout = guestLayout;
        this.guestPermissions = guestPermissions;
        this.headerLabel = headerLabel;
        this.line2 = line2;
        this.line3 = line3;
        this.ownerLayout = ownerLayout;
        this.radioGuest = radioGuest;
        this.radioOwner = radioOwner;
        this.radioResident = radioResident;
        this.radioRole = radioRole;
        this.residentLayout = residentLayout;
        this.scrollView = scrollView;
        this.selectionLabel = selectionLabel;
        this.startTimeLabel = startTimeLabel;
        this.startTimeLayout = startTimeLayout;
        this.startTimeValue = startTimeValue;
        // The positions from here on follow the string order of the tick ids. Inserting a new tick
        // means changing the parameter list, these assignments and the call in bind together.
        this.tick = tick;
        this.tick10 = tick10;
        this.tick11 = tick11;
        this.tick2 = tick2;
        this.tick3 = tick3;
        this.tick4 = tick4;
        this.tick6 = tick6;
        this.tick7 = tick7;
        this.tick8 = tick8;
        this.tick9 = tick9;
    }

    @NonNull
    public static KeyholderPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so nothing is attached and no parent-specific layout parameters are
        // built.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyholderPermissionsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent supplies only the layout parameters. Attaching is left to addView below.
        View root = inflater.inflate(R.layout.fragment_keyholder_permissions, parent, false);
        // attachToParent true requires a non-null parent, since addView is invoked on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyholderPermissionsBinding bind(@NonNull View root) {
        // Reused for every lookup, so the exception message always names the id being checked when
        // the failure occurs.
        int id;

        // The id back feeds the backButton field, matching the other screens that use the same id.
        id = R.id.back;
        ImageButton backButton = ViewBindings.findChildViewById(root, id);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // Casts the root once here for container. A root of any other type throws
        // ClassCastException before the rest of the lookups.
        ConstraintLayout container = (ConstraintLayout) root;

        id = R.id.buttonLayout;
        ConstraintLayout buttonLayout = ViewBindings.findChildViewById(root, id);
        if (buttonLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.continueButton;
        // The declared type AnimationButton decides the cast, so a mismatched view class under
        // this id throws ClassCastException before the null check runs.
        AnimationButton continueButton = ViewBindings.findChildViewById(root, id);
        if (continueButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.dateSelectionLabel;
        TextView dateSelectionLabel = ViewBindings.findChildViewById(root, id);
        if (dateSelectionLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.endTimeLabel;
        TextView endTimeLabel = ViewBindings.findChildViewById(root, id);
        if (endTimeLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.endTimeLayout;
        ConstraintLayout endTimeLayout = ViewBindings.findChildViewById(root, id);
        if (endTimeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.endTimeValue;
        TextView endTimeValue = ViewBindings.findChildViewById(root, id);
        if (endTimeValue == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.guestLayout;
        ConstraintLayout guestLayout = ViewBindings.findChildViewById(root, id);
        if (guestLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.guestPermissions;
        // The layout must declare a CardView, or a subclass, under this id for the cast to pass.
        CardView guestPermissions = ViewBindings.findChildViewById(root, id);
        if (guestPermissions == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.headerLabel;
        TextView headerLabel = ViewBindings.findChildViewById(root, id);
        if (headerLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.line2;
        // Being typed View, this lookup can fail only by absence, never by class mismatch.
        View line2 = ViewBindings.findChildViewById(root, id);
        if (line2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.line3;
        View line3 = ViewBindings.findChildViewById(root, id);
        if (line3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.ownerLayout;
        ConstraintLayout ownerLayout = ViewBindings.findChildViewById(root, id);
        if (ownerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.radioGuest;
        // The role buttons are checked before their group, so when both a button and radioRole are
        // absent, the button's id is the one reported.
        RadioButton radioGuest = ViewBindings.findChildViewById(root, id);
        if (radioGuest == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.radioOwner;
        RadioButton radioOwner = ViewBindings.findChildViewById(root, id);
        if (radioOwner == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.radioResident;
        RadioButton radioResident = ViewBindings.findChildViewById(root, id);
        if (radioResident == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.radioRole;
        // Required like every other view. An absent group stops binding even if all three buttons
        // were found.
        RadioGroup radioRole = ViewBindings.findChildViewById(root, id);
        if (radioRole == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.residentLayout;
        ConstraintLayout residentLayout = ViewBindings.findChildViewById(root, id);
        if (residentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.scrollView;
        // Resolved as androidx NestedScrollView, matching the field type.
        NestedScrollView scrollView = ViewBindings.findChildViewById(root, id);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.selectionLabel;
        TextView selectionLabel = ViewBindings.findChildViewById(root, id);
        if (selectionLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.startTimeLabel;
        // The start time label, layout and value are three separate required ids, and each is
        // reported individually if absent.
        TextView startTimeLabel = ViewBindings.findChildViewById(root, id);
        if (startTimeLabel == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.startTimeLayout;
        ConstraintLayout startTimeLayout = ViewBindings.findChildViewById(root, id);
        if (startTimeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.startTimeValue;
        TextView startTimeValue = ViewBindings.findChildViewById(root, id);
        if (startTimeValue == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick;
        // Tick lookups run in the same string order as the constructor list, so the first absent
        // tick in that order is the one named in the exception.
        ImageView tick = ViewBindings.findChildViewById(root, id);
        if (tick == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick10;
        ImageView tick10 = ViewBindings.findChildViewById(root, id);
        if (tick10 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick11;
        ImageView tick11 = ViewBindings.findChildViewById(root, id);
        if (tick11 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick2;
        ImageView tick2 = ViewBindings.findChildViewById(root, id);
        if (tick2 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick3;
        ImageView tick3 = ViewBindings.findChildViewById(root, id);
        if (tick3 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick4;
        ImageView tick4 = ViewBindings.findChildViewById(root, id);
        if (tick4 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // tick6 follows tick4 directly, mirroring the field list above.
        id = R.id.tick6;
        ImageView tick6 = ViewBindings.findChildViewById(root, id);
        if (tick6 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick7;
        ImageView tick7 = ViewBindings.findChildViewById(root, id);
        if (tick7 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick8;
        ImageView tick8 = ViewBindings.findChildViewById(root, id);
        if (tick8 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = R.id.tick9;
        // tick9 is the last check. After it passes, every required view is known to be present and
        // correctly typed.
        ImageView tick9 = ViewBindings.findChildViewById(root, id);
        if (tick9 == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The root is cast a second time for rootView. It is the same object as container, so the
        // two fields are interchangeable.
        return new KeyholderPermissionsBinding(
                (ConstraintLayout) root,
                backButton,
                container,
                buttonLayout,
                continueButton,
                dateSelectionLabel,
                endTimeLabel,
                endTimeLayout,
                endTimeValue,
                guestLayout,
                guestPermissions,
                headerLabel,
                line2,
                line3,
                ownerLayout,
                radioGuest,
                radioOwner,
                radioResident,
                radioRole,
                residentLayout,
                scrollView,
                selectionLabel,
                startTimeLabel,
                startTimeLayout,
                startTimeValue,
                tick,
                tick10,
                tick11,
                tick2,
                tick3,
                tick4,
                tick6,
                tick7,
                tick8,
                tick9
        );
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root, the same reference as container.
        return rootView;
    }
}
