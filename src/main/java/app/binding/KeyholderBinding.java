/*
 * Wraps the views of the fragment_keyholder layout in one object, so a screen can reach each child
 * through a typed final field instead of looking it up by id. Callers either let inflate build the
 * view tree or pass an existing root to bind. Both routes end in bind, which looks up all eleven
 * children, checks each for null, and only then calls the private constructor. The result is
 * either a binding with every field set, or a NullPointerException naming the first layout id that
 * could not be found.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import fennezo.solvomex.R;

@SuppressWarnings("all")
public final class KeyholderBinding {
  /**
   * The root that bind was given, cast to ConstraintLayout there; code outside this class can
   * reach it only through getRoot.
   */
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView doorAccessLabel;

  @NonNull
  public final LinearLayout doorAccessList;

  @NonNull
  public final TextView keyholderEmail;

  @NonNull
  public final TextView keyholderName;

  @NonNull
  public final RelativeLayout keyholderPhotoLayout;

  @NonNull
  public final TextView nameInitialsTextView;

  @NonNull
  public final CircleImageView photoImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances come only from bind after every argument has been checked for null; the
   * fields are final and never reassigned.
   */
  private KeyholderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull TextView doorAccessLabel, @NonNull LinearLayout doorAccessList,
      @NonNull TextView keyholderEmail, @NonNull TextView keyholderName,
      @NonNull RelativeLayout keyholderPhotoLayout, @NonNull TextView nameInitialsTextView,
      @NonNull CircleImageView photoImageView, @NonNull ProgressBar progressBar,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.doorAccessLabel = doorAccessLabel;
    this.doorAccessList = doorAccessList;
    this.keyholderEmail = keyholderEmail;
    this.keyholderName = keyholderName;
    this.keyholderPhotoLayout = keyholderPhotoLayout;
    this.nameInitialsTextView = nameInitialsTextView;
    this.photoImageView = photoImageView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it, while
    // false stops inflate from attaching it. Attaching is done separately below, so bind receives
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_keyholder, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyholderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Checks run in field order and stop at the first null. If both keyholderEmail and progressBar
    // were absent, the error would name keyholderEmail, because its check comes first.
    missingId: {
      id = R.id.back;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.doorAccessLabel;
      TextView doorAccessLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (doorAccessLabel == null) {
        break missingId;
      }

      id = R.id.doorAccessList;
      LinearLayout doorAccessList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (doorAccessList == null) {
        break missingId;
      }

      id = R.id.keyholderEmail;
      TextView keyholderEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keyholderEmail == null) {
        break missingId;
      }

      id = R.id.keyholderName;
      TextView keyholderName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keyholderName == null) {
        break missingId;
      }

      id = R.id.keyholderPhotoLayout;
      RelativeLayout keyholderPhotoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (keyholderPhotoLayout == null) {
        break missingId;
      }

      id = R.id.nameInitialsTextView;
      TextView nameInitialsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameInitialsTextView == null) {
        break missingId;
      }

      id = R.id.photoImageView;
      CircleImageView photoImageView = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, which is a separate failure from the missing-view one.
      return new KeyholderBinding((ConstraintLayout) rootView, backButton, doorAccessLabel,
          doorAccessList, keyholderEmail, keyholderName, keyholderPhotoLayout, nameInitialsTextView,
          photoImageView, progressBar, scrollView, swipeRefreshLayout);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
