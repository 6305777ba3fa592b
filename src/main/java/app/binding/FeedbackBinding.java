/*
 * Wraps the fragment_feedback layout, whose only bound view is its ConstraintLayout root; inflate
 * builds that root and bind only checks and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

public final class FeedbackBinding {
    private final ConstraintLayout rootView;

    private FeedbackBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Rejects null with a NullPointerException whose message is rootView; any non-null view that
     * is not a ConstraintLayout fails at the cast with ClassCastException.
     */
    public static FeedbackBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new FeedbackBinding((ConstraintLayout) rootView);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater) {
        return FeedbackBinding.inflate(inflater, null, false);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FeedbackBinding.bind(root);
    }
}
