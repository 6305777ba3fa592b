/*
 * Inflates or binds app_bar_side_menu, whose root must be a CoordinatorLayout holding a bannerView
 * and a toolbar. inflate always ends in bind, which looks the views up in order and throws on the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

/**
 * The app bar and navigation host inside the side-menu drawer (included under the backgroundLayout id).
 */
public final class AppBarSideMenuBinding {
    private final CoordinatorLayout rootView;
    /**
     * This holds the same object as rootView, so coordinatorLayout and getRoot() refer to one
     * view.
     */
    public final CoordinatorLayout coordinatorLayout;
    public final TextView bannerView;
    public final Toolbar toolbar;

    private AppBarSideMenuBinding(CoordinatorLayout rootView, CoordinatorLayout coordinatorLayout, TextView bannerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.bannerView = bannerView;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static AppBarSideMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AppBarSideMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_bar_side_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppBarSideMenuBinding bind(View rootView) {
        int id;
        missingId: {
            // The root is cast first, so a wrong root type fails with ClassCastException before
            // any child is checked.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.bannerView;
            TextView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            // The toolbar is looked up only after bannerView is found, so if both are missing the
            // exception names bannerView.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new AppBarSideMenuBinding((CoordinatorLayout) rootView, coordinatorLayout, bannerView, toolbar);
        }
        // getResourceName gives the full package:type/entry name of the failed id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
