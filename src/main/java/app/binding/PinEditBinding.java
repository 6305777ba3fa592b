/*
 * Binds an already-inflated PIN edit row to typed fields, since there is no inflate here. bind
 * looks up the edit button, the text field and the save button in order and throws a
 * NullPointerException naming the first one it cannot find. The root must be a RelativeLayout and
 * is also stored as container.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class PinEditBinding {
    /**
     * This is the view passed to bind. It is the same object as container.
     */
    private final RelativeLayout rootView;
    public final TextView editButton;
    /**
     * This field is filled from R.id.pinEditTextView. Any EditText subclass under that ID passes
     * the cast.
     */
    public final EditText pinEditText;
    public final RelativeLayout container;
    public final MaterialButton saveButton;

    private PinEditBinding(RelativeLayout rootView, TextView editButton, EditText pinEditText,
            RelativeLayout container, MaterialButton saveButton) {
        this.rootView = rootView;
        this.editButton = editButton;
        this.pinEditText = pinEditText;
        this.container = container;
        this.saveButton = saveButton;
    }

    /**
     * Order matters: editButton, then pinEditText, then the root cast, then saveButton. A missing
     * editButton is therefore reported before a wrong root type is noticed.
     */
    public static PinEditBinding bind(View rootView) {
        // The last looked-up ID is kept so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.editButton;
            TextView editButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            id = R.id.pinEditTextView;
            EditText pinEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (pinEditText == null) {
                break missingId;
            }

            // There is no lookup here because container is the root itself. A root that is not a
            // RelativeLayout throws ClassCastException at this point.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.saveButton;
            MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The root is cast again for the private field. The same cast already passed for
            // container.
            return new PinEditBinding((RelativeLayout) rootView, editButton, pinEditText,
                    container, saveButton);
        }
        // The id reported is the last one assigned before the break, turned into its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
