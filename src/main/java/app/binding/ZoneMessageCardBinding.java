/*
 * Holds typed references to the six child views of a card layout whose root is a CardView. bind is
 * the only way to build it, and it takes a root the caller has inflated. It looks up each child in
 * a fixed order and throws a NullPointerException naming the first missing id. If none is missing,
 * it passes all six to the private constructor, so every field of a built binding is set.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

import fennezo.solvomex.R;

@SuppressWarnings("all")
public final class ZoneMessageCardBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView zoneImageView;

  private ZoneMessageCardBinding(@NonNull CardView rootView, @NonNull TextView headerTextView,
      @NonNull TextView messageTextView, @NonNull MaterialButton okButton,
      @NonNull TextView subtitleTextView, @NonNull TextView titleTextView,
      @NonNull ImageView zoneImageView) {
    this.rootView = rootView;
    this.headerTextView = headerTextView;
    this.messageTextView = messageTextView;
    this.okButton = okButton;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.zoneImageView = zoneImageView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneMessageCardBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // With headerTextView and zoneImageView both absent, the error names headerTextView, the first
    // one checked.
    missingId: {
      id = R.id.headerTextView;
      TextView headerTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.okButton;
      MaterialButton okButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.subtitleTextView;
      TextView subtitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.zoneImageView;
      ImageView zoneImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (zoneImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView, which can happen only
      // after all six children were found.
      return new ZoneMessageCardBinding((CardView) rootView, headerTextView, messageTextView,
          okButton, subtitleTextView, titleTextView, zoneImageView);
    }
    // id is whichever value was set just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
