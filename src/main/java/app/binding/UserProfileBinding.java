/*
 * Looks up the views of a layout under a ConstraintLayout root and holds them in final fields; the
 * only entry point is bind, and inflation is left to the caller. The root is cast part way through
 * bind and then passed to the constructor twice, once as rootView and once as the public
 * contentLayout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fennezo.solvomex.R;

public final class UserProfileBinding {
    public final TextView editProfileTextView;

    public final RelativeLayout keyholderPhotoLayout;

    public final TextView nameInitialsTextView;

    private final ConstraintLayout rootView;

    /**
     * Set from the root view rather than looked up by id, so it is the same object as rootView.
     */
    public final ConstraintLayout contentLayout;

    public final TextView userNameTextView;

    /**
     * If the view with this id has another type, the cast inserted at the generic assignment in
     * bind throws ClassCastException instead of the missing-view error.
     */
    public final CircleImageView userPictureImageView;

    private UserProfileBinding(
            ConstraintLayout rootView,
            TextView editProfileTextView,
            RelativeLayout keyholderPhotoLayout,
            TextView nameInitialsTextView,
            ConstraintLayout contentLayout,
            TextView userNameTextView,
            CircleImageView userPictureImageView
    ) {
        this.rootView = rootView;
        this.editProfileTextView = editProfileTextView;
        this.keyholderPhotoLayout = keyholderPhotoLayout;
        this.nameInitialsTextView = nameInitialsTextView;
        this.contentLayout = contentLayout;
        this.userNameTextView = userNameTextView;
        this.userPictureImageView = userPictureImageView;
    }

    /**
     * Lookups run in the order editProfileTextView, keyholderPhotoLayout, nameInitialsTextView,
     * userNameTextView, userPictureImageView, and the first absent view is the one reported; a
     * layout missing only userPictureImageView fails after four successful lookups.
     */
    public static UserProfileBinding bind(View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            id = R.id.editProfileTextView;
            TextView editProfileTextView = ViewBindings.findChildViewById(rootView, R.id.editProfileTextView);
            if (editProfileTextView == null) {
                break missingId;
            }

            id = R.id.keyholderPhotoLayout;
            RelativeLayout keyholderPhotoLayout = ViewBindings.findChildViewById(rootView, R.id.keyholderPhotoLayout);
            if (keyholderPhotoLayout == null) {
                break missingId;
            }

            id = R.id.nameInitialsTextView;
            TextView nameInitialsTextView = ViewBindings.findChildViewById(rootView, R.id.nameInitialsTextView);
            if (nameInitialsTextView == null) {
                break missingId;
            }

            // Cast after three lookups: a root of another type reports a missing
            // editProfileTextView, keyholderPhotoLayout or nameInitialsTextView if one is absent,
            // and otherwise fails here with ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.userNameTextView;
            TextView userNameTextView = ViewBindings.findChildViewById(rootView, R.id.userNameTextView);
            if (userNameTextView == null) {
                break missingId;
            }

            id = R.id.userPictureImageView;
            CircleImageView userPictureImageView = ViewBindings.findChildViewById(rootView, R.id.userPictureImageView);
            if (userPictureImageView == null) {
                break missingId;
            }

            return new UserProfileBinding(contentLayout, editProfileTextView,
                    keyholderPhotoLayout, nameInitialsTextView, contentLayout, userNameTextView,
                    userPictureImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
