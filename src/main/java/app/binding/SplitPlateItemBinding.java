/*
 * Inflates or wraps a list item layout whose root is itself an ExoPlayer PlayerView. Both inflate
 * overloads end in bind, which null-checks and casts the root, then stores that single view in
 * both rootView and playerView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.PlayerView;

import fennezo.solvomex.R;

import java.util.Objects;

public final class SplitPlateItemBinding {
    @NonNull private final PlayerView rootView;

    /**
     * Same object as rootView. It lacks an annotation, but bind never passes null.
     */
    public final PlayerView playerView;

    private SplitPlateItemBinding(@NonNull PlayerView rootView, @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.playerView = playerView;
    }

    @NonNull
    public static SplitPlateItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplitPlateItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only supplies layout parameters. addView below needs a non-null parent
        // whenever attachToParent is true.
        View view = inflater.inflate(R.layout.item_split_plate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static SplitPlateItemBinding bind(@NonNull View view) {
        // A null argument throws NullPointerException with the message rootView, even though the
        // parameter is named view.
        Objects.requireNonNull(view, "rootView");
        // The root view itself is the player view
        PlayerView root = (PlayerView) view;
        // An alias of the cast root. If the root is not a PlayerView, the cast just above throws
        // ClassCastException.
        PlayerView playerView = root;
        return new SplitPlateItemBinding(root, playerView);
    }

    @NonNull
    public PlayerView getRoot() {
        return rootView;
    }
}
