/*
 * Binds the three LockStatusItemView children with ids batteryIcon, bluetoothIcon and hubIcon of a
 * view that is already inflated. There is no inflate here, so bind needs a view whose descendants
 * carry those ids and whose root is a ConstraintLayout; otherwise it throws rather than returning
 * a partial binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import fennezo.solvomex.R;

import solvomex.core.framework.views.lockstatus.LockStatusItemView;

import androidx.viewbinding.ViewBindings;

public final class LockStatusIconsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LockStatusItemView batteryIcon;

  @NonNull
  public final LockStatusItemView bluetoothIcon;

  @NonNull
  public final LockStatusItemView hubIcon;

  private LockStatusIconsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LockStatusItemView batteryIcon, @NonNull LockStatusItemView bluetoothIcon,
      @NonNull LockStatusItemView hubIcon) {
    this.rootView = rootView;
    this.batteryIcon = batteryIcon;
    this.bluetoothIcon = bluetoothIcon;
    this.hubIcon = hubIcon;
  }

  @NonNull
  public static LockStatusIconsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Lookups run battery, bluetooth, then hub. If several are missing, the first in that order is
    // the one named in the exception.
    missingId: {
      id = R.id.batteryIcon;
      LockStatusItemView batteryIcon = (LockStatusItemView) ViewBindings.findChildViewById(rootView, id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.bluetoothIcon;
      LockStatusItemView bluetoothIcon = (LockStatusItemView) ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon == null) {
        break missingId;
      }

      id = R.id.hubIcon;
      LockStatusItemView hubIcon = (LockStatusItemView) ViewBindings.findChildViewById(rootView, id);
      if (hubIcon == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException instead of the missing-view message.
      return new LockStatusIconsBinding((ConstraintLayout) rootView, batteryIcon, bluetoothIcon,
          hubIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
