/*
 * Collects typed references to the thirty-one views of the dialog_pin_pad_inhome_instructions
 * layout, whose ids fall into introduction, safePinCodes, step and videoPlayer groups plus a
 * background layout and a scroll view. Either inflate overload builds the tree and passes its root
 * to bind. bind looks up each id under the root and only then calls the private constructor, so
 * any binding that exists has every field filled. Unlike the lock-details binding, the root has no
 * second public field; getRoot() is its only way out.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class PinPadInhomeInstructionsBinding {
  /**
   * The layout's root, cast in bind; backgroundLayout is a separate view found by its own id, not
   * an alias of this one.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout backgroundLayout;

  public final MaterialButton introductionButton;

  public final TextView introductionDetailsTextView;

  public final ConstraintLayout introductionLayout;

  public final ImageView introductionLogo;

  public final TextView introductionTitleTextView;

  public final NestedScrollView nestedScrollView;

  public final MaterialButton safePinCodesButton;

  public final TextView safePinCodesDetailsTextView;

  /**
   * The four numbered pairs, One to Four, each need both an image and a text view; bind checks
   * them in alphabetical order, Four, One, Three, Two, so with One and Four both missing the error
   * names Four.
   */
  public final ImageView safePinCodesFourImageView;

  public final TextView safePinCodesFourTextView;

  public final ConstraintLayout safePinCodesLayout;

  public final ImageView safePinCodesOneImageView;

  public final TextView safePinCodesOneTextView;

  /**
   * safePinCodesStepBack and stepBack are distinct ids, so a layout must define both back buttons;
   * neither can stand in for the other.
   */
  public final ImageButton safePinCodesStepBack;

  public final ImageView safePinCodesThreeImageView;

  public final TextView safePinCodesThreeTextView;

  public final TextView safePinCodesTitleTextView;

  public final ImageView safePinCodesTwoImageView;

  public final TextView safePinCodesTwoTextView;

  public final ImageButton stepBack;

  public final MaterialButton stepButton;

  public final TextView stepDetailsTextView;

  public final ConstraintLayout stepLayout;

  public final TextView stepTitleTextView;

  public final ConstraintLayout stepsLayout;

  /**
   * An ExoPlayer PlayerView; binding only finds it, and nothing in this class attaches a player to
   * it.
   */
  public final PlayerView videoPlayer;

  public final CardView videoPlayerCard;

  public final ImageView videoPlayerImage;

  public final RelativeLayout videoPlayerLayout;

  public final ImageView videoPlayerPlayButton;

  /**
   * Private, so instances come only from bind after all thirty-one lookups succeed; it takes the
   * root plus one argument per public field, in the same order as the field declarations.
   */
  private PinPadInhomeInstructionsBinding(ConstraintLayout rootView,
      ConstraintLayout backgroundLayout, MaterialButton introductionButton,
      TextView introductionDetailsTextView, ConstraintLayout introductionLayout,
      ImageView introductionLogo, TextView introductionTitleTextView,
      NestedScrollView nestedScrollView, MaterialButton safePinCodesButton,
      TextView safePinCodesDetailsTextView, ImageView safePinCodesFourImageView,
      TextView safePinCodesFourTextView, ConstraintLayout safePinCodesLayout,
      ImageView safePinCodesOneImageView, TextView safePinCodesOneTextView,
      ImageButton safePinCodesStepBack, ImageView safePinCodesThreeImageView,
      TextView safePinCodesThreeTextView, TextView safePinCodesTitleTextView,
      ImageView safePinCodesTwoImageView, TextView safePinCodesTwoTextView, ImageButton stepBack,
      MaterialButton stepButton, TextView stepDetailsTextView, ConstraintLayout stepLayout,
      TextView stepTitleTextView, ConstraintLayout stepsLayout, PlayerView videoPlayer,
      CardView videoPlayerCard, ImageView videoPlayerImage, RelativeLayout videoPlayerLayout,
      ImageView videoPlayerPlayButton) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.introductionButton = introductionButton;
    this.introductionDetailsTextView = introductionDetailsTextView;
    this.introductionLayout = introductionLayout;
    this.introductionLogo = introductionLogo;
    this.introductionTitleTextView = introductionTitleTextView;
    this.nestedScrollView = nestedScrollView;
    this.safePinCodesButton = safePinCodesButton;
    this.safePinCodesDetailsTextView = safePinCodesDetailsTextView;
    this.safePinCodesFourImageView = safePinCodesFourImageView;
    this.safePinCodesFourTextView = safePinCodesFourTextView;
    this.safePinCodesLayout = safePinCodesLayout;
    this.safePinCodesOneImageView = safePinCodesOneImageView;
    this.safePinCodesOneTextView = safePinCodesOneTextView;
    this.safePinCodesStepBack = safePinCodesStepBack;
    this.safePinCodesThreeImageView = safePinCodesThreeImageView;
    this.safePinCodesThreeTextView = safePinCodesThreeTextView;
    this.safePinCodesTitleTextView = safePinCodesTitleTextView;
    this.safePinCodesTwoImageView = safePinCodesTwoImageView;
    this.safePinCodesTwoTextView = safePinCodesTwoTextView;
    this.stepBack = stepBack;
    this.stepButton = stepButton;
    this.stepDetailsTextView = stepDetailsTextView;
    this.stepLayout = stepLayout;
    this.stepTitleTextView = stepTitleTextView;
    this.stepsLayout = stepsLayout;
    this.videoPlayer = videoPlayer;
    this.videoPlayerCard = videoPlayerCard;
    this.videoPlayerImage = videoPlayerImage;
    this.videoPlayerLayout = videoPlayerLayout;
    this.videoPlayerPlayButton = videoPlayerPlayButton;
  }

  /**
   * The only reference to the root this class hands out; no public field aliases it.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, leaving the caller to place
   * getRoot().
   */
  public static PinPadInhomeInstructionsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced for addView;
   * when non-null it also lets the inflater derive layout parameters for the root.
   */
  public static PinPadInhomeInstructionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root, not parent; with true
    // it would hand back parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_pin_pad_inhome_instructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so if a view is missing the root has already been added to parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Usable on a tree inflated by other means as long as its root is a ConstraintLayout containing
   * all thirty-one ids; each lookup's result is assigned to the field's declared type, so an id
   * sitting on a different kind of view fails with ClassCastException rather than the missing-view
   * error.
   */
  public static PinPadInhomeInstructionsBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every failed check breaks out of this labeled block to the throw below; success exits
    // through the return inside it, so code after the block runs only on failure.
    missingId: {
      // id is set before each lookup so it holds the id that just failed when the block is left;
      // reordering these steps changes which view is reported when several are absent.
      id = R.id.backgroundLayout;
      ConstraintLayout backgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundLayout == null) {
        break missingId;
      }

      id = R.id.introductionButton;
      MaterialButton introductionButton = ViewBindings.findChildViewById(rootView, id);
      if (introductionButton == null) {
        break missingId;
      }

      id = R.id.introductionDetailsTextView;
      TextView introductionDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (introductionDetailsTextView == null) {
        break missingId;
      }

      id = R.id.introductionLayout;
      ConstraintLayout introductionLayout = ViewBindings.findChildViewById(rootView, id);
      if (introductionLayout == null) {
        break missingId;
      }

      id = R.id.introductionLogo;
      ImageView introductionLogo = ViewBindings.findChildViewById(rootView, id);
      if (introductionLogo == null) {
        break missingId;
      }

      id = R.id.introductionTitleTextView;
      TextView introductionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (introductionTitleTextView == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.safePinCodesButton;
      MaterialButton safePinCodesButton = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesButton == null) {
        break missingId;
      }

      id = R.id.safePinCodesDetailsTextView;
      TextView safePinCodesDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesDetailsTextView == null) {
        break missingId;
      }

      id = R.id.safePinCodesFourImageView;
      ImageView safePinCodesFourImageView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesFourImageView == null) {
        break missingId;
      }

      id = R.id.safePinCodesFourTextView;
      TextView safePinCodesFourTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesFourTextView == null) {
        break missingId;
      }

      id = R.id.safePinCodesLayout;
      ConstraintLayout safePinCodesLayout = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesLayout == null) {
        break missingId;
      }

      id = R.id.safePinCodesOneImageView;
      ImageView safePinCodesOneImageView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesOneImageView == null) {
        break missingId;
      }

      id = R.id.safePinCodesOneTextView;
      TextView safePinCodesOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesOneTextView == null) {
        break missingId;
      }

      id = R.id.safePinCodesStepBack;
      ImageButton safePinCodesStepBack = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesStepBack == null) {
        break missingId;
      }

      id = R.id.safePinCodesThreeImageView;
      ImageView safePinCodesThreeImageView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesThreeImageView == null) {
        break missingId;
      }

      id = R.id.safePinCodesThreeTextView;
      TextView safePinCodesThreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesThreeTextView == null) {
        break missingId;
      }

      id = R.id.safePinCodesTitleTextView;
      TextView safePinCodesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesTitleTextView == null) {
        break missingId;
      }

      id = R.id.safePinCodesTwoImageView;
      ImageView safePinCodesTwoImageView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesTwoImageView == null) {
        break missingId;
      }

      id = R.id.safePinCodesTwoTextView;
      TextView safePinCodesTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (safePinCodesTwoTextView == null) {
        break missingId;
      }

      id = R.id.stepBack;
      ImageButton stepBack = ViewBindings.findChildViewById(rootView, id);
      if (stepBack == null) {
        break missingId;
      }

      id = R.id.stepButton;
      MaterialButton stepButton = ViewBindings.findChildViewById(rootView, id);
      if (stepButton == null) {
        break missingId;
      }

      id = R.id.stepDetailsTextView;
      TextView stepDetailsTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepDetailsTextView == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      ConstraintLayout stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.stepTitleTextView;
      TextView stepTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepTitleTextView == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      ConstraintLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      // The player view is checked like any other, so a layout without it fails binding outright
      // rather than leaving the video fields null.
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

      id = R.id.videoPlayerImage;
      ImageView videoPlayerImage = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerImage == null) {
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

      // The root is cast only here, after every lookup, so a tree with all ids but a
      // non-ConstraintLayout root gets past all the null checks and then fails with
      // ClassCastException.
      return new PinPadInhomeInstructionsBinding((ConstraintLayout) rootView, backgroundLayout,
          introductionButton, introductionDetailsTextView, introductionLayout, introductionLogo,
          introductionTitleTextView, nestedScrollView, safePinCodesButton,
          safePinCodesDetailsTextView, safePinCodesFourImageView, safePinCodesFourTextView,
          safePinCodesLayout, safePinCodesOneImageView, safePinCodesOneTextView,
          safePinCodesStepBack, safePinCodesThreeImageView, safePinCodesThreeTextView,
          safePinCodesTitleTextView, safePinCodesTwoImageView, safePinCodesTwoTextView, stepBack,
          stepButton, stepDetailsTextView, stepLayout, stepTitleTextView, stepsLayout, videoPlayer,
          videoPlayerCard, videoPlayerImage, videoPlayerLayout, videoPlayerPlayButton);
    }
    // Turns the numeric id into its package:type/entry name, such as
    // fennezo.solvomex:id/stepButton when that lookup failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that no caller sees a partly bound object; the message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
