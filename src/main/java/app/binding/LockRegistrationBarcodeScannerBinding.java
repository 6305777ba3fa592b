/*
 * Gives typed access to the views of the lock registration barcode scanner screen. inflate builds
 * the layout and passes the root to bind. bind fetches each required child by id in a set order
 * and, on the first miss, stops with a NullPointerException naming that id. The fields never
 * change after construction, and getRoot returns the root layout.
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

public final class LockRegistrationBarcodeScannerBinding {
  /**
   * The layout root. setupLockContainer holds the same object, since bind assigns it from the root
   * itself and not through an id lookup.
   */
  private final ConstraintLayout rootView;

  /**
   * Taken from the id back.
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

  private LockRegistrationBarcodeScannerBinding(ConstraintLayout rootView,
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

  public static LockRegistrationBarcodeScannerBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so no container supplies layout parameters for
    // the root.
    return inflate(inflater, null, false);
  }

  public static LockRegistrationBarcodeScannerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and joins the parent only through addView below.
    // attachToParent true with a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_lock_registration_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LockRegistrationBarcodeScannerBinding bind(View rootView) {
    // Every lookup stores its id first. Breaking out of the labelled block therefore leaves id
    // pointing at the view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      // A view with this id but a different type makes the cast throw ClassCastException.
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

      // No lookup is made for setupLockContainer; the root is reused. The cast throws
      // ClassCastException when the layout's root is not a ConstraintLayout.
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

      // Only reached after all thirteen lookups have returned a view.
      return new LockRegistrationBarcodeScannerBinding((ConstraintLayout) rootView, backButton,
          barcodeScanner, continueButton, flashButton, headerLabel, helpButton, helpCloseButton,
          helpLayout, inputArea, serialNumberEditText, serialNumberTextInputLayout, rootLayout,
          tabLayout, viewPager);
    }
    // The id that failed is converted to its resource name for the exception message.
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
