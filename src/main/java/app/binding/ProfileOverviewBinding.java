/*
 * Inflates the fragment_profile_overview layout and exposes its required views as public final
 * fields, following the inflate-then-bind path. bind looks up each child ID under the root and
 * hands the views to the private constructor only when all are present. Unlike the other fields,
 * backgroundLayout is not looked up: bind takes the root view itself, cast to ConstraintLayout,
 * and stores it there, so that field and getRoot refer to one object. A missing child ends in a
 * NullPointerException naming the first missing ID in lookup order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import fennezo.solvomex.R;

public final class ProfileOverviewBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.back rather than an ID named backButton.
   */
  public final ImageButton backButton;

  /**
   * Not a looked-up child: bind fills it with the root view, so changing this view's padding or
   * background changes the whole layout root.
   */
  public final ConstraintLayout backgroundLayout;

  public final TextView changeProfilePictureTextView;

  public final TextView editProfileTitle;

  /**
   * The email, full name and phone number rows each have a RelativeLayout container, a label
   * TextView, a value TextView and a chevron ImageView. The password row has a container, label
   * and value but no chevron, and only the email and phone number rows have a verified TextView.
   */
  public final ImageView emailChevron;

  public final TextView emailLabelTextView;

  public final RelativeLayout emailLayout;

  public final TextView emailTextView;

  public final TextView emailVerifiedTextView;

  public final ImageView fullNameChevron;

  public final TextView fullNameLabelTextView;

  public final RelativeLayout fullNameLayout;

  public final TextView fullNameTextView;

  public final TextView nameInitialsTextView;

  public final TextView passwordLabelTextView;

  public final RelativeLayout passwordLayout;

  public final TextView passwordTextView;

  public final ImageView phoneNumberChevron;

  public final TextView phoneNumberLabelTextView;

  public final RelativeLayout phoneNumberLayout;

  public final TextView phoneNumberTextView;

  public final TextView phoneNumberVerifiedTextView;

  public final CircleImageView photoImageView;

  public final ConstraintLayout profileLayout;

  public final ProgressBar progressBar;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final RelativeLayout userPhotoLayout;

  /**
   * The third parameter, named contentLayout, is stored in backgroundLayout; bind passes the root
   * view there, so the constructor receives the same object twice, as rootView and as this
   * argument.
   */
  private ProfileOverviewBinding(ConstraintLayout rootView, ImageButton backButton,
      ConstraintLayout contentLayout, TextView changeProfilePictureTextView,
      TextView editProfileTitle, ImageView emailChevron,
      TextView emailLabelTextView, RelativeLayout emailLayout,
      TextView emailTextView, TextView emailVerifiedTextView,
      ImageView fullNameChevron, TextView fullNameLabelTextView,
      RelativeLayout fullNameLayout, TextView fullNameTextView,
      TextView nameInitialsTextView, TextView passwordLabelTextView,
      RelativeLayout passwordLayout, TextView passwordTextView,
      ImageView phoneNumberChevron, TextView phoneNumberLabelTextView,
      RelativeLayout phoneNumberLayout, TextView phoneNumberTextView,
      TextView phoneNumberVerifiedTextView, CircleImageView photoImageView,
      ConstraintLayout profileLayout, ProgressBar progressBar,
      SwipeRefreshLayout swipeRefreshLayout, RelativeLayout userPhotoLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backgroundLayout = contentLayout;
    this.changeProfilePictureTextView = changeProfilePictureTextView;
    this.editProfileTitle = editProfileTitle;
    this.emailChevron = emailChevron;
    this.emailLabelTextView = emailLabelTextView;
    this.emailLayout = emailLayout;
    this.emailTextView = emailTextView;
    this.emailVerifiedTextView = emailVerifiedTextView;
    this.fullNameChevron = fullNameChevron;
    this.fullNameLabelTextView = fullNameLabelTextView;
    this.fullNameLayout = fullNameLayout;
    this.fullNameTextView = fullNameTextView;
    this.nameInitialsTextView = nameInitialsTextView;
    this.passwordLabelTextView = passwordLabelTextView;
    this.passwordLayout = passwordLayout;
    this.passwordTextView = passwordTextView;
    this.phoneNumberChevron = phoneNumberChevron;
    this.phoneNumberLabelTextView = phoneNumberLabelTextView;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberTextView = phoneNumberTextView;
    this.phoneNumberVerifiedTextView = phoneNumberVerifiedTextView;
    this.photoImageView = photoImageView;
    this.profileLayout = profileLayout;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.userPhotoLayout = userPhotoLayout;
  }

  /**
   * The same object as backgroundLayout.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProfileOverviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileOverviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is done separately so that
    // bind receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_profile_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileOverviewBinding bind(View rootView) {
    // Any missing child view breaks out with its ID for the error message.
    int id;
    // Each break carries id to the throw below. bind performs 26 ID lookups; for example, a
    // missing emailLayout leaves id at R.id.emailLayout after five successful lookups, and the 20
    // later ones never run.
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself is taken, and the cast throws
      // ClassCastException here, before any later lookup, if the root is not a ConstraintLayout;
      // this also means the cast in the return below always succeeds once reached.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.changeProfilePictureTextView;
      // Lookups go in alphabetical order of ID name, so when several views are missing the message
      // names the alphabetically first one.
      TextView changeProfilePictureTextView = ViewBindings.findChildViewById(rootView, id);
      if (changeProfilePictureTextView == null) {
        break missingId;
      }

      id = R.id.editProfileTitle;
      TextView editProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (editProfileTitle == null) {
        break missingId;
      }

      id = R.id.emailChevron;
      ImageView emailChevron = ViewBindings.findChildViewById(rootView, id);
      if (emailChevron == null) {
        break missingId;
      }

      id = R.id.emailLabelTextView;
      TextView emailLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailLabelTextView == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      RelativeLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.emailVerifiedTextView;
      TextView emailVerifiedTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailVerifiedTextView == null) {
        break missingId;
      }

      id = R.id.fullNameChevron;
      ImageView fullNameChevron = ViewBindings.findChildViewById(rootView, id);
      if (fullNameChevron == null) {
        break missingId;
      }

      id = R.id.fullNameLabelTextView;
      TextView fullNameLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLabelTextView == null) {
        break missingId;
      }

      id = R.id.fullNameLayout;
      RelativeLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.fullNameTextView;
      TextView fullNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTextView == null) {
        break missingId;
      }

      id = R.id.nameInitialsTextView;
      TextView nameInitialsTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameInitialsTextView == null) {
        break missingId;
      }

      id = R.id.passwordLabelTextView;
      TextView passwordLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabelTextView == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordTextView;
      TextView passwordTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberChevron;
      ImageView phoneNumberChevron = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberChevron == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabelTextView;
      TextView phoneNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabelTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberLayout;
      RelativeLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextView;
      TextView phoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.phoneNumberVerifiedTextView;
      TextView phoneNumberVerifiedTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberVerifiedTextView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      // The view under this ID must be a CircleImageView; a view of another class fails at this
      // assignment with ClassCastException rather than reaching the missing-ID message.
      CircleImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.profileLayout;
      ConstraintLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.userPhotoLayout;
      RelativeLayout userPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed; contentLayout and the cast rootView are the same
      // object, filling both the private root and backgroundLayout.
      return new ProfileOverviewBinding((ConstraintLayout) rootView, backButton, contentLayout,
          changeProfilePictureTextView, editProfileTitle, emailChevron, emailLabelTextView,
          emailLayout, emailTextView, emailVerifiedTextView, fullNameChevron, fullNameLabelTextView,
          fullNameLayout, fullNameTextView, nameInitialsTextView, passwordLabelTextView,
          passwordLayout, passwordTextView, phoneNumberChevron, phoneNumberLabelTextView,
          phoneNumberLayout, phoneNumberTextView, phoneNumberVerifiedTextView, photoImageView,
          profileLayout, progressBar, swipeRefreshLayout, userPhotoLayout);
    }
    // getResourceName expands the numeric ID into its package:type/entry resource name for the
    // message, throwing Resources.NotFoundException if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and both inflate overloads without a throws clause;
    // with attachToParent true, the root has already been added to parent when this is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
