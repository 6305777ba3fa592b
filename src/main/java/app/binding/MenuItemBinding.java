/*
 * Holds typed references to the two NotificationBadge views of the menu_item_badges layout, whose
 * root is cast to a FrameLayout. inflate creates the layout detached and hands its root to bind.
 * bind looks up the lock-upgrade badge first and the property-address badge second. It throws
 * NullPointerException naming the first of them that is not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBindings;
import com.nex3z.notificationbadge.NotificationBadge;

import fennezo.solvomex.R;

/**
 * Binds the action view of a side-menu item, with its two badges.
 */
public final class MenuItemBinding {
    private final FrameLayout rootView;
    public final NotificationBadge menuItemLockUpgradeBadge;
    public final NotificationBadge menuItemPropertyAddressBadge;

    private MenuItemBinding(FrameLayout rootView, NotificationBadge menuItemLockUpgradeBadge, NotificationBadge menuItemPropertyAddressBadge) {
        this.rootView = rootView;
        this.menuItemLockUpgradeBadge = menuItemLockUpgradeBadge;
        this.menuItemPropertyAddressBadge = menuItemPropertyAddressBadge;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MenuItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView afterwards, so bind gets the inflated root even when a
        // parent is given.
        View root = inflater.inflate(R.layout.menu_item_badges, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuItemBinding bind(View rootView) {
        int id;
        // If the first badge is missing, the second is never looked up, and the message names only
        // the first.
        missingId: {
            id = R.id.menuItemLockUpgradeBadge;
            NotificationBadge menuItemLockUpgradeBadge = ViewBindings.findChildViewById(rootView, id);
            if (menuItemLockUpgradeBadge == null) {
                break missingId;
            }

            id = R.id.menuItemPropertyAddressBadge;
            NotificationBadge menuItemPropertyAddressBadge = ViewBindings.findChildViewById(rootView, id);
            if (menuItemPropertyAddressBadge == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException even when both badges
            // were found.
            return new MenuItemBinding((FrameLayout) rootView, menuItemLockUpgradeBadge, menuItemPropertyAddressBadge);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
