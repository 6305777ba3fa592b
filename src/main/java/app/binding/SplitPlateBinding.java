/*
 * Binds the fragment_split_plate layout, which has a TabLayout, a ViewPager2, several
 * MaterialButtons, and title, info and read-more TextViews for the split plate, opt-in and status
 * parts. inflate creates the tree and delegates to bind, which resolves 23 required children in a
 * fixed order and passes them with the root to the private constructor. The binding only holds
 * references: it sets no listeners, adapters, text or visibility. Binding fails with an exception
 * naming the first missing child, so a built instance never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import fennezo.solvomex.R;

import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder of the split plate views. The private constructor means bind is the only way an
 * instance is made.
 */
public final class SplitPlateBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two back buttons are bound under separate ids and fetched independently, so both must
   * exist in the tree for bind to succeed.
   */
  @NonNull
  public final ImageButton backOptIn;

  @NonNull
  public final ImageButton backStatus;

  /**
   * gotItButton, optInButton, optOutButton and tellMeMoreButton are all cast to MaterialButton in
   * bind, so a view of another class carrying one of these ids fails the cast.
   */
  @NonNull
  public final MaterialButton gotItButton;

  /**
   * The three image containers are plain RelativeLayouts. bind casts each to that class and
   * nothing more, so their contents are not referenced here.
   */
  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final RelativeLayout imageOptInLayout;

  @NonNull
  public final RelativeLayout imageStatusLayout;

  @NonNull
  public final MaterialButton optInButton;

  @NonNull
  public final TextView optInInfo;

  @NonNull
  public final ConstraintLayout optInLayout;

  @NonNull
  public final TextView optInReadMore;

  @NonNull
  public final TextView optInTitle;

  @NonNull
  public final MaterialButton optOutButton;

  @NonNull
  public final TextView splitPlateInfo;

  @NonNull
  public final ConstraintLayout splitPlateLayout;

  @NonNull
  public final TextView splitPlateReadMore;

  @NonNull
  public final TextView splitPlateTitle;

  @NonNull
  public final TextView statusInfo;

  @NonNull
  public final ConstraintLayout statusLayout;

  @NonNull
  public final TextView statusReadMore;

  @NonNull
  public final TextView statusTitle;

  /**
   * tabLayout and viewPager are bound as independent views. Nothing in this class connects them,
   * so any link between tabs and pages has to be set up by the code using the binding.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialButton tellMeMoreButton;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the references without checking them, because bind has already rejected any null lookup
   * before calling.
   */
  private SplitPlateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backOptIn,
      @NonNull ImageButton backStatus, @NonNull MaterialButton gotItButton,
      @NonNull RelativeLayout imageLayout, @NonNull RelativeLayout imageOptInLayout,
      @NonNull RelativeLayout imageStatusLayout, @NonNull MaterialButton optInButton,
      @NonNull TextView optInInfo, @NonNull ConstraintLayout optInLayout,
      @NonNull TextView optInReadMore, @NonNull TextView optInTitle,
      @NonNull MaterialButton optOutButton, @NonNull TextView splitPlateInfo,
      @NonNull ConstraintLayout splitPlateLayout, @NonNull TextView splitPlateReadMore,
      @NonNull TextView splitPlateTitle, @NonNull TextView statusInfo,
      @NonNull ConstraintLayout statusLayout, @NonNull TextView statusReadMore,
      @NonNull TextView statusTitle, @NonNull TabLayout tabLayout,
      @NonNull MaterialButton tellMeMoreButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backOptIn = backOptIn;
    this.backStatus = backStatus;
    this.gotItButton = gotItButton;
    this.imageLayout = imageLayout;
    this.imageOptInLayout = imageOptInLayout;
    this.imageStatusLayout = imageStatusLayout;
    this.optInButton = optInButton;
    this.optInInfo = optInInfo;
    this.optInLayout = optInLayout;
    this.optInReadMore = optInReadMore;
    this.optInTitle = optInTitle;
    this.optOutButton = optOutButton;
    this.splitPlateInfo = splitPlateInfo;
    this.splitPlateLayout = splitPlateLayout;
    this.splitPlateReadMore = splitPlateReadMore;
    this.splitPlateTitle = splitPlateTitle;
    this.statusInfo = statusInfo;
    this.statusLayout = statusLayout;
    this.statusReadMore = statusReadMore;
    this.statusTitle = statusTitle;
    this.tabLayout = tabLayout;
    this.tellMeMoreButton = tellMeMoreButton;
    this.viewPager = viewPager;
  }

  /**
   * Returns the ConstraintLayout that bind received, which is the top of the inflated
   * fragment_split_plate tree.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not applied against a
   * container, and nothing is attached.
   */
  @NonNull
  public static SplitPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root rather than the parent.
    // When attachToParent is true, the view is added below, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_split_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child under rootView, casts it to its field type and builds the
   * binding. Any absent child, or a root that is not a ConstraintLayout, makes the call throw
   * instead of returning.
   */
  @NonNull
  public static SplitPlateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the failed child.
    // For example, a tree missing only tabLayout passes the twenty earlier checks and exits with
    // id equal to R.id.tabLayout.
    missingId: {
      id = R.id.backOptIn;
      ImageButton backOptIn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backOptIn == null) {
        break missingId;
      }

      id = R.id.backStatus;
      ImageButton backStatus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backStatus == null) {
        break missingId;
      }

      id = R.id.gotItButton;
      MaterialButton gotItButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RelativeLayout imageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imageOptInLayout;
      RelativeLayout imageOptInLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageOptInLayout == null) {
        break missingId;
      }

      id = R.id.imageStatusLayout;
      RelativeLayout imageStatusLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (imageStatusLayout == null) {
        break missingId;
      }

      id = R.id.optInButton;
      MaterialButton optInButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (optInButton == null) {
        break missingId;
      }

      id = R.id.optInInfo;
      TextView optInInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optInInfo == null) {
        break missingId;
      }

      id = R.id.optInLayout;
      ConstraintLayout optInLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (optInLayout == null) {
        break missingId;
      }

      id = R.id.optInReadMore;
      TextView optInReadMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optInReadMore == null) {
        break missingId;
      }

      id = R.id.optInTitle;
      TextView optInTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (optInTitle == null) {
        break missingId;
      }

      id = R.id.optOutButton;
      MaterialButton optOutButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (optOutButton == null) {
        break missingId;
      }

      id = R.id.splitPlateInfo;
      TextView splitPlateInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (splitPlateInfo == null) {
        break missingId;
      }

      id = R.id.splitPlateLayout;
      ConstraintLayout splitPlateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (splitPlateLayout == null) {
        break missingId;
      }

      id = R.id.splitPlateReadMore;
      TextView splitPlateReadMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (splitPlateReadMore == null) {
        break missingId;
      }

      id = R.id.splitPlateTitle;
      TextView splitPlateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (splitPlateTitle == null) {
        break missingId;
      }

      id = R.id.statusInfo;
      TextView statusInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusInfo == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      ConstraintLayout statusLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusReadMore;
      TextView statusReadMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusReadMore == null) {
        break missingId;
      }

      id = R.id.statusTitle;
      TextView statusTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tellMeMoreButton;
      MaterialButton tellMeMoreButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (tellMeMoreButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The lookups search only the descendants of rootView, so the root is cast here rather than
      // found by id, and it must itself be a ConstraintLayout.
      return new SplitPlateBinding((ConstraintLayout) rootView, backOptIn, backStatus, gotItButton,
          imageLayout, imageOptInLayout, imageStatusLayout, optInButton, optInInfo, optInLayout,
          optInReadMore, optInTitle, optOutButton, splitPlateInfo, splitPlateLayout,
          splitPlateReadMore, splitPlateTitle, statusInfo, statusLayout, statusReadMore,
          statusTitle, tabLayout, tellMeMoreButton, viewPager);
    }
    // Reached only through a break: getResourceName maps the saved id to a full name such as one
    // ending in id/tabLayout, which keeps the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
