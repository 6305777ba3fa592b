/*
 * Builds typed references to the views of the fragment_invite_permissions layout. Callers either
 * let inflate create the layout or hand an already inflated root to bind. Both paths end in bind,
 * which resolves every required child id and passes the results to the private constructor. Every
 * field is final, so an instance keeps pointing at the tree it was bound to for its whole life. If
 * any required child is absent, bind throws instead of returning a partly filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import fennezo.solvomex.R;

import solvomex.core.framework.views.AnimationButton;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one public reference per required child view plus the private root. Instances come only
 * from bind, since the constructor is private.
 */
public final class InvitePermissionsBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot. bind casts the view it
   * receives to ConstraintLayout, so this is always that view itself and never one of its
   * children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final AnimationButton continueButton;

  @NonNull
  public final TextView dateSelectionLabel;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final ConstraintLayout endTimeLayout;

  @NonNull
  public final TextView endTimeValue;

  @NonNull
  public final ConstraintLayout guestLayout;

  @NonNull
  public final CardView guestPermissions;

  @NonNull
  public final TextView headerLabel;

  /**
   * Typed as plain View because bind takes it without a cast, so a view of any class with this id
   * satisfies the lookup. line3 is handled the same way.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ConstraintLayout ownerLayout;

  @NonNull
  public final RadioButton radioGuest;

  @NonNull
  public final RadioButton radioOwner;

  @NonNull
  public final RadioButton radioResident;

  @NonNull
  public final RadioGroup radioRole;

  @NonNull
  public final ConstraintLayout residentLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView selectionLabel;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final ConstraintLayout startTimeLayout;

  @NonNull
  public final TextView startTimeValue;

  /**
   * The tick fields are separate ImageView lookups. bind fetches them in text order (tick, tick10,
   * tick11, tick2, tick3 and so on), and that order decides which one is reported when several are
   * missing.
   */
  @NonNull
  public final ImageView tick;

  @NonNull
  public final ImageView tick10;

  @NonNull
  public final ImageView tick11;

  @NonNull
  public final ImageView tick2;

  @NonNull
  public final ImageView tick3;

  @NonNull
  public final ImageView tick4;

  @NonNull
  public final ImageView tick6;

  @NonNull
  public final ImageView tick7;

  @NonNull
  public final ImageView tick8;

  @NonNull
  public final ImageView tick9;

  /**
   * Only stores the references and performs no lookups or checks of its own, so bind must already
   * have verified every argument as non-null.
   */
  private InvitePermissionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton back,
      @NonNull ConstraintLayout buttonLayout, @NonNull AnimationButton continueButton,
      @NonNull TextView dateSelectionLabel, @NonNull TextView endTimeLabel,
      @NonNull ConstraintLayout endTimeLayout, @NonNull TextView endTimeValue,
      @NonNull ConstraintLayout guestLayout, @NonNull CardView guestPermissions,
      @NonNull TextView headerLabel, @NonNull View line2, @NonNull View line3,
      @NonNull ConstraintLayout ownerLayout, @NonNull RadioButton radioGuest,
      @NonNull RadioButton radioOwner, @NonNull RadioButton radioResident,
      @NonNull RadioGroup radioRole, @NonNull ConstraintLayout residentLayout,
      @NonNull NestedScrollView scrollView, @NonNull TextView selectionLabel,
      @NonNull TextView startTimeLabel, @NonNull ConstraintLayout startTimeLayout,
      @NonNull TextView startTimeValue, @NonNull ImageView tick, @NonNull ImageView tick10,
      @NonNull ImageView tick11, @NonNull ImageView tick2, @NonNull ImageView tick3,
      @NonNull ImageView tick4, @NonNull ImageView tick6, @NonNull ImageView tick7,
      @NonNull ImageView tick8, @NonNull ImageView tick9) {
    this.rootView = rootView;
    this.back = back;
    this.buttonLayout = buttonLayout;
    this.continueButton = continueButton;
    this.dateSelectionLabel = dateSelectionLabel;
    this.endTimeLabel = endTimeLabel;
    this.endTimeLayout = endTimeLayout;
    this.endTimeValue = endTimeValue;
    this.guestLayout = guestLayout;
    this.guestPermissions = guestPermissions;
    this.headerLabel = headerLabel;
    this.line2 = line2;
    this.line3 = line3;
    this.ownerLayout = ownerLayout;
    this.radioGuest = radioGuest;
    this.radioOwner = radioOwner;
    this.radioResident = radioResident;
    this.radioRole = radioRole;
    this.residentLayout = residentLayout;
    this.scrollView = scrollView;
    this.selectionLabel = selectionLabel;
    this.startTimeLabel = startTimeLabel;
    this.startTimeLayout = startTimeLayout;
    this.startTimeValue = startTimeValue;
    this.tick = tick;
    this.tick10 = tick10;
    this.tick11 = tick11;
    this.tick2 = tick2;
    this.tick3 = tick3;
    this.tick4 = tick4;
    this.tick6 = tick6;
    this.tick7 = tick7;
    this.tick8 = tick8;
    this.tick9 = tick9;
  }

  /**
   * Returns the same view that bind received, letting callers place or attach the whole bound tree
   * as one unit.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, the root's layout parameters
   * from the XML are not resolved against any container.
   */
  @NonNull
  public static InvitePermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. When attachToParent is true, parent must be non-null
   * because the view is added to it directly.
   */
  @NonNull
  public static InvitePermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so inflate returns the layout's own
    // root rather than the parent. The parent, if given, still supplies the layout parameters.
    View root = inflater.inflate(R.layout.fragment_invite_permissions, parent, false);
    if (attachToParent) {
      // Adding here, after inflation, gives the same attached result while root keeps pointing at
      // the inflated view that bind needs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by id and casts it to the field's type. A view with
   * the right id but another class raises ClassCastException from the cast, not the missing-view
   * error.
   */
  @NonNull
  public static InvitePermissionsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Labeled block: the success path returns from inside it, so control reaches the code after
    // the block only through a break, which means some lookup came back null.
    missingId: {
      // id is assigned before each lookup so that after a break it still names the child that
      // failed. For example, if back and buttonLayout are found but continueButton is not, the
      // block exits with id equal to R.id.continueButton.
      id = R.id.back;
      ImageButton back = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      ConstraintLayout buttonLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      AnimationButton continueButton = (AnimationButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dateSelectionLabel;
      TextView dateSelectionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionLabel == null) {
        break missingId;
      }

      id = R.id.endTimeLabel;
      TextView endTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.endTimeLayout;
      ConstraintLayout endTimeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = R.id.endTimeValue;
      TextView endTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (endTimeValue == null) {
        break missingId;
      }

      id = R.id.guestLayout;
      ConstraintLayout guestLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (guestLayout == null) {
        break missingId;
      }

      id = R.id.guestPermissions;
      CardView guestPermissions = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (guestPermissions == null) {
        break missingId;
      }

      id = R.id.headerLabel;
      TextView headerLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.ownerLayout;
      ConstraintLayout ownerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.radioGuest;
      RadioButton radioGuest = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioGuest == null) {
        break missingId;
      }

      id = R.id.radioOwner;
      RadioButton radioOwner = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioOwner == null) {
        break missingId;
      }

      id = R.id.radioResident;
      RadioButton radioResident = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioResident == null) {
        break missingId;
      }

      id = R.id.radioRole;
      RadioGroup radioRole = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (radioRole == null) {
        break missingId;
      }

      id = R.id.residentLayout;
      ConstraintLayout residentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (residentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.selectionLabel;
      TextView selectionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectionLabel == null) {
        break missingId;
      }

      id = R.id.startTimeLabel;
      TextView startTimeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.startTimeLayout;
      ConstraintLayout startTimeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = R.id.startTimeValue;
      TextView startTimeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startTimeValue == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      id = R.id.tick10;
      ImageView tick10 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick10 == null) {
        break missingId;
      }

      id = R.id.tick11;
      ImageView tick11 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick11 == null) {
        break missingId;
      }

      id = R.id.tick2;
      ImageView tick2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick2 == null) {
        break missingId;
      }

      id = R.id.tick3;
      ImageView tick3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick3 == null) {
        break missingId;
      }

      id = R.id.tick4;
      ImageView tick4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick4 == null) {
        break missingId;
      }

      id = R.id.tick6;
      ImageView tick6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick6 == null) {
        break missingId;
      }

      id = R.id.tick7;
      ImageView tick7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick7 == null) {
        break missingId;
      }

      id = R.id.tick8;
      ImageView tick8 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick8 == null) {
        break missingId;
      }

      id = R.id.tick9;
      ImageView tick9 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tick9 == null) {
        break missingId;
      }

      // Casting rootView here requires the bound root itself to be a ConstraintLayout. The lookups
      // above search only its descendants through findChildViewById, never the root.
      return new InvitePermissionsBinding((ConstraintLayout) rootView, back, buttonLayout,
          continueButton, dateSelectionLabel, endTimeLabel, endTimeLayout, endTimeValue, guestLayout,
          guestPermissions, headerLabel, line2, line3, ownerLayout, radioGuest, radioOwner,
          radioResident, radioRole, residentLayout, scrollView, selectionLabel, startTimeLabel,
          startTimeLayout, startTimeValue, tick, tick10, tick11, tick2, tick3, tick4, tick6, tick7,
          tick8, tick9);
    }
    // Runs only on failure and turns the numeric id left by the failed lookup into its full
    // resource name (package, type and entry), so the message names the view, such as one ending
    // in id/continueButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The error surfaces at bind time, before any caller can reach a field, so a returned binding
    // never holds a null reference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
