/*
 * Binds the views of the fragment_invite_type layout to typed final fields: text inputs, country
 * widgets, two continue buttons, a tab layout and a view flipper. inflate creates the layout and
 * passes its root to bind. bind walks sixteen id lookups in a fixed order, stops at the first that
 * finds nothing, and throws with that id's resource name. Otherwise it builds an instance in which
 * backgroundLayout is the root itself, not a child.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

public final class InviteTypeFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  /**
   * Holds the root view itself. The constructor stores its contentLayout argument here, and bind
   * passes the cast root for that argument.
   */
  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ImageView contactsButton;

  @NonNull
  public final AnimationButton continueButton1;

  @NonNull
  public final AnimationButton continueButton2;

  /**
   * A plain View, because bind looks it up without a cast; any view type under
   * R.id.countryClickArea satisfies it.
   */
  @NonNull
  public final View countryClickArea;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final ImageView countryFlag;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailTextInputLayout;

  @NonNull
  public final TextView headerLabel1;

  @NonNull
  public final TextView headerLabel2;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final RelativeLayout phoneNumberRelativeLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewFlipper viewFlipper;

  private InviteTypeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView chevron, @NonNull ImageView contactsButton,
      @NonNull AnimationButton continueButton1, @NonNull AnimationButton continueButton2,
      @NonNull View countryClickArea, @NonNull TextView countryCode,
      @NonNull ImageView countryFlag, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailTextInputLayout, @NonNull TextView headerLabel1,
      @NonNull TextView headerLabel2, @NonNull EditText phoneNumberEditText,
      @NonNull RelativeLayout phoneNumberRelativeLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.backButton = backButton;
    // The parameter named contentLayout lands in backgroundLayout. Both names refer to the same
    // value, the root.
    this.backgroundLayout = contentLayout;
    this.chevron = chevron;
    this.contactsButton = contactsButton;
    this.continueButton1 = continueButton1;
    this.continueButton2 = continueButton2;
    this.countryClickArea = countryClickArea;
    this.countryCode = countryCode;
    this.countryFlag = countryFlag;
    this.emailEditText = emailEditText;
    this.emailTextInputLayout = emailTextInputLayout;
    this.headerLabel1 = headerLabel1;
    this.headerLabel2 = headerLabel2;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberRelativeLayout = phoneNumberRelativeLayout;
    this.tabLayout = tabLayout;
    this.viewFlipper = viewFlipper;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload without a parent. The root stays detached, and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but never attaches, so the root's layout params still match parent.
    // The explicit addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_invite_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteTypeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Found under R.id.back, not backButton. The same id name is used by other layouts, and
      // each resolves it within its own root.
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This cast sits after the back-button lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, but only once R.id.back has been found; if R.id.back is missing,
      // the missing-view error comes first.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.chevron;
      ImageView chevron = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.contactsButton;
      ImageView contactsButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contactsButton == null) {
        break missingId;
      }

      id = R.id.continueButton1;
      AnimationButton continueButton1 = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton1 == null) {
        break missingId;
      }

      id = R.id.continueButton2;
      AnimationButton continueButton2 = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton2 == null) {
        break missingId;
      }

      id = R.id.countryClickArea;
      // No cast is applied, so this only checks that some view carries R.id.countryClickArea.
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

      id = R.id.emailEditText;
      // The edit text and its TextInputLayout are separate lookups, and either one missing fails
      // the whole bind.
      TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailTextInputLayout;
      TextInputLayout emailTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.headerLabel1;
      TextView headerLabel1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel1 == null) {
        break missingId;
      }

      id = R.id.headerLabel2;
      TextView headerLabel2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel2 == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      EditText phoneNumberEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberRelativeLayout;
      RelativeLayout phoneNumberRelativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The id is R.id.viewflipper, in lower case, while the field is viewFlipper. The layout must
      // use the id spelling.
      id = R.id.viewflipper;
      ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // rootView appears twice: as the private root and, through contentLayout, as
      // backgroundLayout.
      return new InviteTypeFragmentBinding((ConstraintLayout) rootView, backButton, contentLayout,
          chevron, contactsButton, continueButton1, continueButton2, countryClickArea, countryCode,
          countryFlag, emailEditText, emailTextInputLayout, headerLabel1, headerLabel2,
          phoneNumberEditText, phoneNumberRelativeLayout, tabLayout, viewFlipper);
    }
    // For example, if both continue buttons are present but countryClickArea is missing, id is
    // R.id.countryClickArea and the message names it. The ten lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
