/*
 * Gives typed access to the views of the bluetooth_scanner_fragment layout, either from a root the
 * caller already has (bind) or from one this class inflates (inflate). Both inflate overloads end
 * in the three-argument form, which inflates the layout and hands the root to bind, so every path
 * runs the same lookup sequence and can raise the same missing-view error. The ConstraintLayout
 * root is exposed twice, as the private rootView and as the public contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class BluetoothScannerBinding {
    public final ImageButton back;

    /**
     * Not looked up by id: bind fills it with the root itself, so it is always the same object
     * that getRootView returns.
     */
    public final ConstraintLayout contentLayout;

    public final LinearLayout buttons;

    public final RecyclerView recyclerView;

    public final RelativeLayout relativeLayout;

    public final MaterialButton resetScanButton;

    private final ConstraintLayout rootView;

    private BluetoothScannerBinding(
            ConstraintLayout rootView,
            ImageButton back,
            ConstraintLayout contentLayout,
            LinearLayout buttons,
            RecyclerView recyclerView,
            RelativeLayout relativeLayout,
            MaterialButton resetScanButton
    ) {
        this.rootView = rootView;
        this.back = back;
        this.contentLayout = contentLayout;
        this.buttons = buttons;
        this.recyclerView = recyclerView;
        this.relativeLayout = relativeLayout;
        this.resetScanButton = resetScanButton;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static BluetoothScannerBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.back;
            ImageButton back = ViewBindings.findChildViewById(rootView, R.id.back);
            if (back == null) {
                break missingId;
            }

            // Comes after the back lookup, so a root that is not a ConstraintLayout and also lacks
            // back reports the missing id, while one that has back fails here with
            // ClassCastException before the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.buttons;
            LinearLayout buttons = ViewBindings.findChildViewById(rootView, R.id.buttons);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.relativeLayout;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, R.id.relativeLayout);
            if (relativeLayout == null) {
                break missingId;
            }

            id = R.id.resetScanButton;
            MaterialButton resetScanButton = ViewBindings.findChildViewById(rootView, R.id.resetScanButton);
            if (resetScanButton == null) {
                break missingId;
            }

            return new BluetoothScannerBinding((ConstraintLayout) rootView, back, contentLayout,
                    buttons, recyclerView, relativeLayout, resetScanButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static BluetoothScannerBinding inflate(LayoutInflater inflater) {
        return BluetoothScannerBinding.inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only supplies layout
     * parameters and attaching is a separate addView call. A null parent is allowed only with
     * attachToParent false, as the one-argument overload passes, because addView on null would
     * throw.
     */
    public static BluetoothScannerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bluetooth_scanner_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return BluetoothScannerBinding.bind(root);
    }
}
