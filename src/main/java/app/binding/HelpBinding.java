/*
 * Wraps the help screen layout and exposes its titles, support contact rows, image and FAQ button
 * as typed fields. inflate always inflates detached, adds the root to parent only on request, and
 * then passes the root to bind. bind checks each required child in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root must be a ConstraintLayout and
 * is exposed both through getRoot and as container.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class HelpBinding {
    private final ConstraintLayout rootView;
    /**
     * This field is filled from R.id.back.
     */
    public final ImageButton backButton;
    /**
     * This is the same object as the root returned by getRoot.
     */
    public final ConstraintLayout container;
    public final RelativeLayout deviceScannerLayout;
    public final TextView helpHint;
    public final TextView helpPrompt;
    public final TextView helpTitle;
    /**
     * This field is filled from R.id.lockie, so renaming one of the two does not rename the other.
     */
    public final ImageView lockImage;
    /**
     * Each support row's layout and its TextView are looked up from the root, not from the
     * enclosing layout. Both IDs of a pair must be present.
     */
    public final RelativeLayout supportEmailLayout;
    public final TextView supportEmailTextView;
    public final TextView supportLabel;
    public final LinearLayout supportLayout;
    public final RelativeLayout supportSwedenLayout;
    public final TextView supportSwedenTextView;
    public final MaterialButton visitFaqButton;

    /**
     * Argument order must match the call at the end of bind. Several TextViews and RelativeLayouts
     * share a type, so a swap would compile but wire the wrong views.
     */
    private HelpBinding(ConstraintLayout rootView, ImageButton backButton,
            ConstraintLayout container, RelativeLayout deviceScannerLayout, TextView helpHint,
            TextView helpPrompt, TextView helpTitle, ImageView lockImage,
            RelativeLayout supportEmailLayout, TextView supportEmailTextView, TextView supportLabel,
            LinearLayout supportLayout, RelativeLayout supportSwedenLayout,
            TextView supportSwedenTextView, MaterialButton visitFaqButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.container = container;
        this.deviceScannerLayout = deviceScannerLayout;
        this.helpHint = helpHint;
        this.helpPrompt = helpPrompt;
        this.helpTitle = helpTitle;
        this.lockImage = lockImage;
        this.supportEmailLayout = supportEmailLayout;
        this.supportEmailTextView = supportEmailTextView;
        this.supportLabel = supportLabel;
        this.supportLayout = supportLayout;
        this.supportSwedenLayout = supportSwedenLayout;
        this.supportSwedenTextView = supportSwedenTextView;
        this.visitFaqButton = visitFaqButton;
    }

    /**
     * This returns the same object as container.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
     * is attached.
     */
    public static HelpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HelpBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, not parent. Passing
        // parent still lets the root's layout attributes be read against it.
        View root = inflater.inflate(fennezo.solvomex.R.layout.fragment_help, parent, false);
        // The root is added by hand so that bind always sees the layout root. parent must be
        // non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order written below. For example, if every view through helpTitle is
     * found but R.id.lockie is absent, id holds R.id.lockie at the break, and that name goes into
     * the message.
     */
    public static HelpBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.back;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // container needs no lookup because it is the root itself. This cast throws
            // ClassCastException for a root of another class before any later view is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.deviceScannerLayout;
            RelativeLayout deviceScannerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (deviceScannerLayout == null) {
                break missingId;
            }

            id = R.id.helpHint;
            TextView helpHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpHint == null) {
                break missingId;
            }

            id = R.id.helpPrompt;
            TextView helpPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpPrompt == null) {
                break missingId;
            }

            id = R.id.helpTitle;
            TextView helpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helpTitle == null) {
                break missingId;
            }

            id = R.id.lockie;
            ImageView lockImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lockImage == null) {
                break missingId;
            }

            id = R.id.supportEmailLayout;
            RelativeLayout supportEmailLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (supportEmailLayout == null) {
                break missingId;
            }

            id = R.id.supportEmailTextView;
            TextView supportEmailTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (supportEmailTextView == null) {
                break missingId;
            }

            id = R.id.supportLabel;
            TextView supportLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (supportLabel == null) {
                break missingId;
            }

            id = R.id.supportLayout;
            LinearLayout supportLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (supportLayout == null) {
                break missingId;
            }

            id = R.id.supportSwedenLayout;
            RelativeLayout supportSwedenLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (supportSwedenLayout == null) {
                break missingId;
            }

            id = R.id.supportSwedenTextView;
            TextView supportSwedenTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (supportSwedenTextView == null) {
                break missingId;
            }

            id = R.id.visitFaqButton;
            MaterialButton visitFaqButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (visitFaqButton == null) {
                break missingId;
            }

            // The root is cast again for the private field. The same cast already passed for
            // container.
            return new HelpBinding((ConstraintLayout) rootView, backButton, container,
                    deviceScannerLayout, helpHint, helpPrompt, helpTitle, lockImage,
                    supportEmailLayout, supportEmailTextView, supportLabel, supportLayout,
                    supportSwedenLayout, supportSwedenTextView, visitFaqButton);
        }
        // getResourceName gives the package:type/entry name of the last assigned id. It throws
        // Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
