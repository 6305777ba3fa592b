/*
 * Holds typed references to six views of splash_video_email_fragment: two background views, an
 * email prompt, a header, a splash image view and a PlayerView. inflate builds the layout and
 * hands its root to bind. bind looks up each id below the root in order and throws a
 * NullPointerException naming the first one missing; otherwise it calls the private constructor.
 * The root must be a ConstraintLayout, which is checked only when the constructor call casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import fennezo.solvomex.R;

public final class SplashVideoEmailFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies bind, but callers must
   * cast it to use anything beyond View. splashImage is declared the same way.
   */
  @NonNull
  public final View backgroundLayout;

  @NonNull
  public final ConstraintLayout backgroundLayout2;

  @NonNull
  public final TextView emailPrompt;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final View splashImage;

  /**
   * The view with id videoPlayer must be an ExoPlayer PlayerView or a subclass, or the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final PlayerView videoPlayer;

  private SplashVideoEmailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundLayout, @NonNull ConstraintLayout backgroundLayout2,
      @NonNull TextView emailPrompt, @NonNull TextView headerLabel, @NonNull View splashImage,
      @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.backgroundLayout2 = backgroundLayout2;
    this.emailPrompt = emailPrompt;
    this.headerLabel = headerLabel;
    this.splashImage = splashImage;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashVideoEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashVideoEmailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout's root; attachToParent then requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.splash_video_email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashVideoEmailFragmentBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its resource name.
    int id;
    missingId: {
      id = R.id.backgroundLayout;
      View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.backgroundLayout2;
      ConstraintLayout backgroundLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout2 == null) {
        break missingId;
      }

      id = R.id.emailPrompt;
      TextView emailPrompt = ViewBindings.findChildViewById(rootView, id);
      if (emailPrompt == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.splashImage;
      View splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast of rootView here is where a root that
      // is not a ConstraintLayout fails.
      return new SplashVideoEmailFragmentBinding((ConstraintLayout) rootView, backgroundLayout,
          backgroundLayout2, emailPrompt, headerLabel, splashImage, videoPlayer);
    }
    // For example, if backgroundLayout and backgroundLayout2 exist but emailPrompt does not, id is
    // R.id.emailPrompt and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
