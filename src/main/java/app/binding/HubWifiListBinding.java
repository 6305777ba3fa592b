/*
 * Inflates the hub Wi-Fi list layout and wraps its views in one holder, either through inflate,
 * which builds the view tree and hands it to bind, or through bind on a tree that already exists.
 * bind looks up the back button and the network list by id, reuses the root as containerLayout,
 * and throws before construction if a lookup fails.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import fennezo.solvomex.R;

public final class HubWifiListBinding {
  private final ConstraintLayout rootView;

  public final ImageButton backButton;

  public final ConstraintLayout containerLayout;

  public final RecyclerView recyclerViewWifiNetworks;

  private HubWifiListBinding(ConstraintLayout rootView, ImageButton backButton,
      ConstraintLayout containerLayout,
      RecyclerView recyclerViewWifiNetworks) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerLayout = containerLayout;
    this.recyclerViewWifiNetworks = recyclerViewWifiNetworks;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HubWifiListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HubWifiListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so attachToParent with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_hub_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HubWifiListBinding bind(View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // This is no lookup: it casts the root, so containerLayout and getRoot() are one object. The
      // cast runs after the back lookup, so a missing back button is reported before a
      // non-ConstraintLayout root could raise a ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerViewWifiNetworks;
      RecyclerView recyclerViewWifiNetworks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewWifiNetworks == null) {
        break missingId;
      }

      return new HubWifiListBinding((ConstraintLayout) rootView, backButton, containerLayout,
          recyclerViewWifiNetworks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
