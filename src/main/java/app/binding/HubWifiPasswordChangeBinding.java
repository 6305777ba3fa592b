/*
 * Binds the hub Wi-Fi password change dialog layout to 24 typed view fields plus its
 * ConstraintLayout root. inflate builds the tree without attaching it, adds it to the parent only
 * when asked, and then calls bind. bind looks up each child by id in alphabetical order and passes
 * the results to the private constructor, so an instance exists only when every view was found.
 * The fields include second, third and fourth step panels, each with a back button, title and
 * details text. They also cover next, skip, reinstall and factory-reset buttons, a scroll view,
 * and a video player with its card, layout and play button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class HubWifiPasswordChangeBinding {

  /**
   * This is kept private and exposed through getRootView; it is the same view passed to bind, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts a child of any view class under this id.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final MaterialButton factoryResetHubButton;

  @NonNull
  public final ImageButton fourthStepBack;

  @NonNull
  public final TextView fourthStepDetailsTextView;

  @NonNull
  public final ConstraintLayout fourthStepLayout;

  @NonNull
  public final TextView fourthStepTitleTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final MaterialButton reinstallHubButton;

  @NonNull
  public final ImageButton secondStepBack;

  @NonNull
  public final TextView secondStepDetailsTextView;

  @NonNull
  public final ConstraintLayout secondStepLayout;

  @NonNull
  public final TextView secondStepTitleTextView;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final ConstraintLayout stepsLayout;

  @NonNull
  public final ImageButton thirdStepBack;

  @NonNull
  public final TextView thirdStepDetailsTextView;

  @NonNull
  public final ConstraintLayout thirdStepLayout;

  @NonNull
  public final TextView thirdStepTitleTextView;

  /**
   * This holds ExoPlayer's PlayerView; nothing in this class attaches a player to it.
   */
  @NonNull
  public final PlayerView videoPlayer;

  @NonNull
  public final CardView videoPlayerCard;

  @NonNull
  public final RelativeLayout videoPlayerLayout;

  @NonNull
  public final ImageView videoPlayerPlayButton;

  /**
   * Parameters must stay in the same order as the call in bind. Many share a type, such as the
   * three step back buttons or the four MaterialButtons, so a swap would compile but wire the
   * wrong view to a field.
   */
  private HubWifiPasswordChangeBinding(@NonNull ConstraintLayout rootView, @NonNull View anchor,
      @NonNull ConstraintLayout backgroundLayout, @NonNull MaterialButton factoryResetHubButton,
      @NonNull ImageButton fourthStepBack, @NonNull TextView fourthStepDetailsTextView,
      @NonNull ConstraintLayout fourthStepLayout, @NonNull TextView fourthStepTitleTextView,
      @NonNull NestedScrollView nestedScrollView, @NonNull MaterialButton nextButton,
      @NonNull MaterialButton reinstallHubButton, @NonNull ImageButton secondStepBack,
      @NonNull TextView secondStepDetailsTextView, @NonNull ConstraintLayout secondStepLayout,
      @NonNull TextView secondStepTitleTextView, @NonNull MaterialButton skipButton,
      @NonNull ConstraintLayout stepsLayout, @NonNull ImageButton thirdStepBack,
      @NonNull TextView thirdStepDetailsTextView, @NonNull ConstraintLayout thirdStepLayout,
      @NonNull TextView thirdStepTitleTextView, @NonNull PlayerView videoPlayer,
      @NonNull CardView videoPlayerCard, @NonNull RelativeLayout videoPlayerLayout,
      @NonNull ImageView videoPlayerPlayButton) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.backgroundLayout = backgroundLayout;
    this.factoryResetHubButton = factoryResetHubButton;
    this.fourthStepBack = fourthStepBack;
    this.fourthStepDetailsTextView = fourthStepDetailsTextView;
    this.fourthStepLayout = fourthStepLayout;
    this.fourthStepTitleTextView = fourthStepTitleTextView;
    this.nestedScrollView = nestedScrollView;
    this.nextButton = nextButton;
    this.reinstallHubButton = reinstallHubButton;
    this.secondStepBack = secondStepBack;
    this.secondStepDetailsTextView = secondStepDetailsTextView;
    this.secondStepLayout = secondStepLayout;
    this.secondStepTitleTextView = secondStepTitleTextView;
    this.skipButton = skipButton;
    this.stepsLayout = stepsLayout;
    this.thirdStepBack = thirdStepBack;
    this.thirdStepDetailsTextView = thirdStepDetailsTextView;
    this.thirdStepLayout = thirdStepLayout;
    this.thirdStepTitleTextView = thirdStepTitleTextView;
    this.videoPlayer = videoPlayer;
    this.videoPlayerCard = videoPlayerCard;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoPlayerPlayButton = videoPlayerPlayButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static HubWifiPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorthand inflates with no parent, so the root's own layout_ attributes produce no
    // layout parameters and the view is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HubWifiPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the dialog root itself for bind rather
    // than the parent. Attaching then goes through addView, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_hub_wifi_password_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HubWifiPasswordChangeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id names, so when several views are missing, the
      // exception names the first of them in that order. For example, with both nextButton and
      // skipButton absent, id stops at nextButton and the message reports it.
      id = R.id.anchor;
      // findChildViewById searches the root's descendants, and its result is cast to the declared
      // type. A view with the right id but another class therefore throws a ClassCastException
      // instead of taking the missing-view path.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.backgroundLayout;
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.factoryResetHubButton;
      MaterialButton factoryResetHubButton = ViewBindings.findChildViewById(rootView, id);
      if (factoryResetHubButton == null) {
        break missingId;
      }

      id = R.id.fourthStepBack;
      ImageButton fourthStepBack = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepBack == null) {
        break missingId;
      }

      id = R.id.fourthStepDetailsTextView;
      TextView fourthStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.fourthStepLayout;
      ConstraintLayout fourthStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepLayout == null) {
        break missingId;
      }

      id = R.id.fourthStepTitleTextView;
      TextView fourthStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // The scroll view is found by id like any other child; it is not the root, which bind casts
      // to ConstraintLayout.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.reinstallHubButton;
      MaterialButton reinstallHubButton = ViewBindings.findChildViewById(rootView, id);
      if (reinstallHubButton == null) {
        break missingId;
      }

      id = R.id.secondStepBack;
      ImageButton secondStepBack = ViewBindings.findChildViewById(rootView, id);
      if (secondStepBack == null) {
        break missingId;
      }

      id = R.id.secondStepDetailsTextView;
      TextView secondStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.secondStepLayout;
      ConstraintLayout secondStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondStepLayout == null) {
        break missingId;
      }

      id = R.id.secondStepTitleTextView;
      TextView secondStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.skipButton;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.thirdStepBack;
      ImageButton thirdStepBack = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepBack == null) {
        break missingId;
      }

      id = R.id.thirdStepDetailsTextView;
      TextView thirdStepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.thirdStepLayout;
      ConstraintLayout thirdStepLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepLayout == null) {
        break missingId;
      }

      id = R.id.thirdStepTitleTextView;
      TextView thirdStepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdStepTitleTextView == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      PlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.videoPlayerCard;
      CardView videoPlayerCard = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerCard == null) {
        break missingId;
      }

      id = R.id.videoPlayerLayout;
      RelativeLayout videoPlayerLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerLayout == null) {
        break missingId;
      }

      id = R.id.videoPlayerPlayButton;
      ImageView videoPlayerPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerPlayButton == null) {
        break missingId;
      }

      // The root cast is the only type check not tied to a lookup. A root that is not a
      // ConstraintLayout fails here, and only after all 24 lookups have succeeded.
      return new HubWifiPasswordChangeBinding((ConstraintLayout) rootView, anchor, backgroundLayout,
          factoryResetHubButton, fourthStepBack, fourthStepDetailsTextView, fourthStepLayout,
          fourthStepTitleTextView, nestedScrollView, nextButton, reinstallHubButton, secondStepBack,
          secondStepDetailsTextView, secondStepLayout, secondStepTitleTextView, skipButton,
          stepsLayout, thirdStepBack, thirdStepDetailsTextView, thirdStepLayout,
          thirdStepTitleTextView, videoPlayer, videoPlayerCard, videoPlayerLayout,
          videoPlayerPlayButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported as a NullPointerException whose message is
    // the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
