/*
 * Inflates or wraps the navigator layout and keeps only its root ConstraintLayout, binding no
 * child views, so getRoot is the sole accessor. inflate delegates to inflateWithParent, which
 * inflates, attaches the view on request, and then hands it to bind for the null check and cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import java.util.Objects;

public final class NavigatorBinding {

    private final ConstraintLayout rootView;

    private NavigatorBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static NavigatorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static NavigatorBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // The parent, if given, only supplies layout parameters. Attaching happens through addView
        // below, which needs a non-null parent whenever attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_navigator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static NavigatorBinding bind(@NonNull View rootView) {
        // A null view throws NullPointerException with the message rootView before the cast. A
        // root that is not a ConstraintLayout then throws ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new NavigatorBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
