/*
 * Binds the setup-successful layout, exposing a back button, header and info text, an image, and
 * two MaterialButtons on a ConstraintLayout root. inflate builds the tree without attaching it,
 * adds it to the parent if asked, and then calls bind. bind finds the six children by id and
 * passes them with the root to the private constructor. A missing child stops binding with a
 * NullPointerException that names the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

public final class SetupSuccessfulBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final ImageView hubImage;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final MaterialButton setupHubButton;

  @NonNull
  public final MaterialButton skipButton;

  private SetupSuccessfulBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull TextView headerLabel, @NonNull ImageView hubImage, @NonNull TextView infoLabel,
      @NonNull MaterialButton setupHubButton, @NonNull MaterialButton skipButton) {
    this.rootView = rootView;
    this.back = back;
    this.headerLabel = headerLabel;
    this.hubImage = hubImage;
    this.infoLabel = infoLabel;
    this.setupHubButton = setupHubButton;
    this.skipButton = skipButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SetupSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means bind always receives the layout root itself; with
    // true, inflate would return the parent instead. The later addView needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_installation_lock_v5_setup_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupSuccessfulBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was looked up last.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. If hubImage and skipButton are both
      // missing, id stops at hubImage and the message names it.
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.hubImage;
      ImageView hubImage = ViewBindings.findChildViewById(rootView, id);
      if (hubImage == null) {
        break missingId;
      }

      id = R.id.infoLabel;
      TextView infoLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.setupHubButton;
      MaterialButton setupHubButton = ViewBindings.findChildViewById(rootView, id);
      if (setupHubButton == null) {
        break missingId;
      }

      id = R.id.skipButton;
      // setupHubButton and skipButton share the MaterialButton type. Swapping them in the
      // constructor call would therefore compile yet wire each field to the other button.
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      return new SetupSuccessfulBinding((ConstraintLayout) rootView, back, headerLabel, hubImage,
          infoLabel, setupHubButton, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
