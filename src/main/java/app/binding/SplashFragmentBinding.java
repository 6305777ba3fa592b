/*
 * Gathers the views of the splash_fragment layout: two background layers, the country picker
 * parts, header, number prompt, a splash image and an ExoPlayer PlayerView. The inflate overloads
 * produce the tree and then call bind. bind resolves ten ids in a fixed order and throws as soon
 * as one is missing. Unlike the screens with a back button, every field here comes from an id
 * lookup, and the root is exposed only through getRoot.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import fennezo.solvomex.R;

public final class SplashFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View with no narrower type; bind does no cast for it, so any view class under this id
   * is accepted.
   */
  @NonNull
  public final View backgroundLayout;

  /**
   * Looked up by its own id, so it is a child of the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout backgroundLayout2;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final View countryClickArea;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView numberPrompt;

  /**
   * Also untyped beyond View, so an image or any other view class under this id binds.
   */
  @NonNull
  public final View splashImage;

  /**
   * Cast to the ExoPlayer PlayerView; a different class under this id throws ClassCastException
   * during bind.
   */
  @NonNull
  public final PlayerView videoPlayer;

  private SplashFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundLayout,
      @NonNull ConstraintLayout backgroundLayout2, @NonNull ImageView chevron,
      @NonNull View countryClickArea, @NonNull TextView countryCode,
      @NonNull ImageView countryFlag, @NonNull TextView headerLabel,
      @NonNull TextView numberPrompt, @NonNull View splashImage, @NonNull PlayerView videoPlayer) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.backgroundLayout2 = backgroundLayout2;
    this.chevron = chevron;
    this.countryClickArea = countryClickArea;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.headerLabel = headerLabel;
    this.numberPrompt = numberPrompt;
    this.splashImage = splashImage;
    this.videoPlayer = videoPlayer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout params from the layout are not applied, and the view
   * stays detached.
   */
  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout root for bind. Attaching is then
    // done by hand when requested.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    // true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks to the error path with id left at the view just tried. With several
    // missing, the report names the earliest in this order, starting at backgroundLayout.
    missingId: {
      id = R.id.backgroundLayout;
      View backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.backgroundLayout2;
      ConstraintLayout backgroundLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout2 == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.countryClickArea;
      View countryClickArea = ViewBindings.findChildViewById(rootView, id);
      if (countryClickArea == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryFlag;
      ImageView countryFlag = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (countryFlag == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.numberPrompt;
      TextView numberPrompt = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberPrompt == null) {
        break missingId;
      }

      id = R.id.splashImage;
      View splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      PlayerView videoPlayer = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all ten lookups. A root of another
      // type therefore throws ClassCastException, and only once every child was found.
      return new SplashFragmentBinding((ConstraintLayout) rootView, backgroundLayout,
          backgroundLayout2, chevron, countryClickArea, countryCode, countryFlag, headerLabel,
          numberPrompt, splashImage, videoPlayer);
    }
    // Only reached through a break. getResourceName turns the failing id into its
    // package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
