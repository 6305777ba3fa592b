/*
 * Holds typed references to the views of the hub registration barcode scanner screen. Either
 * inflate method builds the layout and hands its root to bind. bind looks up each required child
 * by id in a fixed order and, at the first one missing, throws NullPointerException carrying that
 * id's resource name. After construction the binding only hands out the same views, with getRoot
 * returning the root layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fennezo.solvomex.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

public final class HubRegistrationBarcodeScannerBinding {
  /**
   * Root of the inflated layout. setupLockContainer points to this same object, because bind takes
   * it from the root instead of looking it up by id.
   */
  private final ConstraintLayout rootView;

  /**
   * Looked up under the id back.
   */
  public final ImageButton backButton;

  public final ZXingScannerView barcodeScanner;

  public final AnimationButton continueButton;

  public final ToggleButton flashButton;

  public final TextView headerLabel;

  public final ImageView helpButton;

  public final ImageView helpCloseButton;

  public final LinearLayout helpLayout;

  public final RelativeLayout inputArea;

  public final TextInputEditText serialNumberEditText;

  public final TextInputLayout serialNumberTextInputLayout;

  public final ConstraintLayout setupLockContainer;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  private HubRegistrationBarcodeScannerBinding(ConstraintLayout rootView,
      ImageButton backButton, ZXingScannerView barcodeScanner,
      AnimationButton continueButton, ToggleButton flashButton,
      TextView headerLabel, ImageView helpButton,
      ImageView helpCloseButton, LinearLayout helpLayout,
      RelativeLayout inputArea, TextInputEditText serialNumberEditText,
      TextInputLayout serialNumberTextInputLayout,
      ConstraintLayout rootLayout, TabLayout tabLayout,
      ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.barcodeScanner = barcodeScanner;
    this.continueButton = continueButton;
    this.flashButton = flashButton;
    this.headerLabel = headerLabel;
    this.helpButton = helpButton;
    this.helpCloseButton = helpCloseButton;
    this.helpLayout = helpLayout;
    this.inputArea = inputArea;
    this.serialNumberEditText = serialNumberEditText;
    this.serialNumberTextInputLayout = serialNumberTextInputLayout;
    this.setupLockContainer = rootLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HubRegistrationBarcodeScannerBinding inflate(LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root receives no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  public static HubRegistrationBarcodeScannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so addView is the only step that puts the root into the
    // parent. With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_hub_registration_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HubRegistrationBarcodeScannerBinding bind(View rootView) {
    // id is set before each lookup. When a break leaves the labelled block, it still holds the id
    // of the view that was not found.
    int id;
    missingId: {
      id = R.id.back;
      // The cast throws ClassCastException if a view with this id exists but has a different type.
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.barcodeScanner;
      ZXingScannerView barcodeScanner = (ZXingScannerView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.flashButton;
      ToggleButton flashButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageView helpButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.helpCloseButton;
      ImageView helpCloseButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (helpCloseButton == null) {
        break missingId;
      }

      id = R.id.helpLayout;
      LinearLayout helpLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (helpLayout == null) {
        break missingId;
      }

      id = R.id.inputArea;
      RelativeLayout inputArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (inputArea == null) {
        break missingId;
      }

      id = R.id.serialNumberEditText;
      TextInputEditText serialNumberEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (serialNumberEditText == null) {
        break missingId;
      }

      id = R.id.serialNumberTextInputLayout;
      TextInputLayout serialNumberTextInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (serialNumberTextInputLayout == null) {
        break missingId;
      }

      // The root itself serves as setupLockContainer. This cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen id lookups have found a view.
      return new HubRegistrationBarcodeScannerBinding((ConstraintLayout) rootView, backButton,
          barcodeScanner, continueButton, flashButton, headerLabel, helpButton, helpCloseButton,
          helpLayout, inputArea, serialNumberEditText, serialNumberTextInputLayout, rootLayout,
          tabLayout, viewPager);
    }
    // getResourceName turns the id left over from the failed lookup into its resource name, so the
    // message names the view the layout lacks. For an unknown id it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
