/*
 * Fills a list row from a DetailsListItem.CopyActionItem and a click listener. The row has four
 * views: the root ConstraintLayout plus the icon, title and subtitle held by DetailsItemBinding.
 * Each setter stores its value in the inherited field, raises a dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the object lock and updates only the views
 * those bits cover. Bit 0x1 marks the item, 0x2 the listener and 0x4 a full refresh, so
 * invalidateAll makes both update branches run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

public class DetailsListItemBinding extends DetailsItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout rootLayout;
  @Nullable
  private ClickListenerWrapper clickListenerWrapper;

  /**
   * Holds -1 only until the constructor's invalidateAll sets it to 0x4; every access to it is made
   * under the object lock.
   */
  private long dirtyFlags = -1;

  public DetailsListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DetailsListItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root layout, 1 the title, 2 the subtitle and 3 the icon; the casts throw if
    // the layout's views are of other types.
    super(bindingComponent, root, 0
      , (ImageView) bindings[3]
      , (TextView) bindings[1]
      , (TextView) bindings[2]
      );
    this.icon.setTag(null);
    this.title.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitle.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings fills every view even if no setter is
    // ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 goes to setItem and id 2 to setClickListener; other ids return false, and a value of
    // the wrong type throws ClassCastException at the cast.
    if (1 == variableId) {
      setItem((DetailsListItem.CopyActionItem) variable);
    }
    else if (2 == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setItem(@Nullable DetailsListItem.CopyActionItem listItem) {
    this.listItem = listItem;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  public void setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    DetailsListItem.CopyActionItem listItem = this.listItem;
    String listItemLabel = null;
    View.OnClickListener clickListener = this.clickListener;
    String listItemValue = null;
    int listItemBackground = 0;
    ClickListenerWrapper clickListenerWrapper = null;
    boolean listItemIsActionVisible = false;

    // 0x5 is the item bit plus the full-refresh bit. With a null item the defaults stay, so the
    // row shows no label or value, background 0 and a hidden icon instead of keeping old content.
    if ((dirtyFlags & 0x5L) != 0) {



                if (listItem != null) {
                    // read listItem.background
                    listItemBackground = listItem.getBackground();
                    // read listItem.value
                    listItemValue = listItem.getValue();
                    // read listItem.isActionVisible
                    listItemIsActionVisible = listItem.getActionVisible();
                    // read listItem.label
                    listItemLabel = listItem.getLabel();
                }
    }
    if ((dirtyFlags & 0x6L) != 0) {



                // One wrapper is made and then reused, so a new listener only replaces its
                // delegate; a null listener leaves the local null, which clears the root's
                // listener below.
                if (clickListener != null) {
                    if (this.clickListenerWrapper == null) {
                        this.clickListenerWrapper = new ClickListenerWrapper();
                    }
                    clickListenerWrapper = this.clickListenerWrapper.wrap(clickListener);
                }
    }
    // Example: after only setClickListener the flags are 0x2, and 0x2 & 0x5 is 0, so the text,
    // icon and background are left as they were.
    if ((dirtyFlags & 0x5L) != 0) {

        adapters.BindingAdapters.setVisible(this.icon, listItemIsActionVisible);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, listItemLabel);
        adapters.BindingAdapters.setBackground(this.rootLayout, listItemBackground);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, listItemValue);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.rootLayout.setOnClickListener(clickListenerWrapper);
    }
  }
  /**
   * Gives the root one lasting OnClickListener whose target can change; wrap returns null for a
   * null delegate so the caller clears the listener rather than keeping a wrapper with nothing to
   * call.
   */
  public static class ClickListenerWrapper implements View.OnClickListener {
        private View.OnClickListener delegate;

        public ClickListenerWrapper wrap(View.OnClickListener value){
            this.delegate = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.delegate.onClick(view);
        }
    }
  /* flag mapping
      flag 0 (0x1L): listItem
      flag 1 (0x2L): clickListener
      flag 2 (0x4L): null
    flag mapping end*/
}
