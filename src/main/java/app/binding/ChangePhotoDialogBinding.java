/*
 * Binds the views of the dialog_profile_change_photo layout to typed final fields, so callers
 * reach the photo-library, take-photo and remove controls without doing their own lookups. Both
 * inflate overloads end in bind. bind looks up six children by id in a fixed order. It either
 * returns a fully populated instance or throws, naming the first id it could not find. The root is
 * kept privately behind getRoot and is also exposed as rootContainer, so both references point to
 * the same ConstraintLayout.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

public final class ChangePhotoDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind casts the root itself instead of looking up a child, so this
   * is never a separate container.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RelativeLayout photoLibraryButton;

  @NonNull
  public final ImageView photoLibraryImageView;

  @NonNull
  public final ImageView removeImageView;

  @NonNull
  public final RelativeLayout removePhotoButton;

  @NonNull
  public final RelativeLayout takePhotoButton;

  @NonNull
  public final ImageView takePhotoImageView;

  private ChangePhotoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull RelativeLayout photoLibraryButton,
      @NonNull ImageView photoLibraryImageView, @NonNull ImageView removeImageView,
      @NonNull RelativeLayout removePhotoButton, @NonNull RelativeLayout takePhotoButton,
      @NonNull ImageView takePhotoImageView) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.photoLibraryButton = photoLibraryButton;
    this.photoLibraryImageView = photoLibraryImageView;
    this.removeImageView = removeImageView;
    this.removePhotoButton = removePhotoButton;
    this.takePhotoButton = takePhotoButton;
    this.takePhotoImageView = takePhotoImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no layout params from a container.
    // The caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets LayoutInflater build the root's layout
    // params from parent without adding it. The add is done separately, so bind always receives
    // this layout's own root. With attachToParent true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_profile_change_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePhotoDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout therefore fails
      // here with ClassCastException, not with the missing-view error below.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;
      id = R.id.photoLibraryButton;
      RelativeLayout photoLibraryButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryButton == null) {
        break missingId;
      }

      id = R.id.photoLibraryImageView;
      ImageView photoLibraryImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryImageView == null) {
        break missingId;
      }

      id = R.id.removeImageView;
      ImageView removeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (removeImageView == null) {
        break missingId;
      }

      id = R.id.removePhotoButton;
      RelativeLayout removePhotoButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (removePhotoButton == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      RelativeLayout takePhotoButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.takePhotoImageView;
      ImageView takePhotoImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (takePhotoImageView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. rootView is passed twice: as the private root
      // and as rootContainer.
      return new ChangePhotoDialogBinding((ConstraintLayout) rootView, rootContainer,
          photoLibraryButton, photoLibraryImageView, removeImageView, removePhotoButton,
          takePhotoButton, takePhotoImageView);
    }
    // id still holds the lookup that failed. For example, if photoLibraryButton is found but
    // photoLibraryImageView is not, id is R.id.photoLibraryImageView, and its full
    // package:type/entry resource name goes into the message. Lookups after the failed one never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
