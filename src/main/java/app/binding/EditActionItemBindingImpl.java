/*
 * Binds one editable action row of the details list. setItem and setClickListener store their
 * value, set a dirty bit and request a rebind; executeBindings later copies the item's properties
 * and the listener onto the row's views. The bits in mDirtyFlags are the shared state, read and
 * written under a lock on this object. executeBindings takes and clears all of them in one step,
 * then applies only the groups whose bits were set. Clicks on the row are forwarded through one
 * ClickListenerWrapper that the binding reuses.
 */
package app.binding;

import adapters.BindingAdapters;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class EditActionItemBindingImpl extends EditActionItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    private EditActionItemBindingImpl.ClickListenerWrapper mClickListenerWrapper;

    public EditActionItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six is the number of views mapBindings collects into the array that the private
        // constructor reads; slot 0 is the root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EditActionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        // Each bound view's tag is cleared once it has been mapped. invalidateAll at the end sets
        // the full-refresh bit, so the first executeBindings fills every view.
        this.iconView.setTag(null);
        this.actionIcon.setTag(null);
        this.titleView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 passes both the 0x5 item mask and the 0x6 listener mask in
                // executeBindings. Replacing the flags instead of adding to them loses nothing,
                // because this bit already covers both groups.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((DetailsListItem.EditActionItem) variable);
        }
        else if (2 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(DetailsListItem.EditActionItem Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x1 matches only the 0x5 mask. A new item therefore refreshes the row's texts,
            // icons, colours and background but leaves its click listener alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 matches only the 0x6 mask, so a new listener changes nothing except the
            // root's click listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock. A setter that runs after this point
            // sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DetailsListItem.EditActionItem item = this.item;
        View.OnClickListener clickListener = this.clickListener;
        EditActionItemBindingImpl.ClickListenerWrapper clickListenerOnClickAndroidViewViewOnClickListener = null;
        int itemBackground = 0;
        int itemCaptionIconRotation = 0;
        String itemNotificationText = null;
        boolean itemActionVisible = false;
        int itemValueStyle = 0;
        String itemValue = null;
        String itemNotificationText2 = null;
        int itemCaptionIcon = 0;
        int itemCaptionIconVisibility = 0;
        int itemValueColor = 0;
        boolean itemNotificationVisible = false;
        int itemCaptionIconColor = 0;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item every local keeps its default: texts are null and colours,
                // style and rotation are 0, so the icon, the action icon and the subtitle end up
                // hidden. The title is filled from getLabel and the subtitle from
                // getNotificationText.
                if (item != null) {
                    // read item.background
                    itemBackground = item.getBackground();
                    // read item.captionIconRotation
                    itemCaptionIconRotation = item.getCaptionIconRotation();
                    // read item.actionVisible
                    itemActionVisible = item.getActionVisible();
                    // read item.notificationText
                    itemNotificationText = item.getLabel();
                    // read item.notificationVisible
                    itemNotificationVisible = item.getNotificationVisible();
                    // read item.valueStyle
                    itemValueStyle = item.getValueStyle();
                    // read item.value
                    itemValue = item.getValue();
                    // read item.valueColor
                    itemValueColor = item.getValueColor();
                    // read item.captionIcon
                    itemCaptionIcon = item.getCaptionIcon();
                    // read item.captionIconColor
                    itemCaptionIconColor = item.getCaptionIconColor();
                    // read item.notificationText2
                    itemNotificationText2 = item.getNotificationText();
                }


                // read item.captionIcon != 0
                itemCaptionIconVisibility = ((itemCaptionIcon) != (0))? 1 : 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {



                if (clickListener != null) {
                    // The wrapper is created on first use and reused after that. It is returned
                    // here because the listener is non-null; with a null listener this local stays
                    // null and the root gets no click listener.
                    clickListenerOnClickAndroidViewViewOnClickListener = ((mClickListenerWrapper == null) ? (mClickListenerWrapper = new EditActionItemBindingImpl.ClickListenerWrapper()) : mClickListenerWrapper).setListener(clickListener);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // An icon resource of 0 means no icon. For example, captionIcon 0 gives visibility 0,
            // so iconView is hidden, while any nonzero id shows it.
            BindingAdapters.setVisible(this.iconView, ((itemCaptionIconVisibility) == 1));
            BindingAdapters.setIcon(this.iconView, itemCaptionIcon);
            BindingAdapters.setIconTint(this.iconView, itemCaptionIconColor);
            BindingAdapters.setVisible(this.actionIcon, itemActionVisible);
            TextViewBindingAdapter.setText(this.titleView, itemNotificationText);
            BindingAdapters.setBackground(this.mboundView0, itemBackground);
            TextViewBindingAdapter.setText(this.subtitleView, itemNotificationText2);
            BindingAdapters.setVisible(this.subtitleView, itemNotificationVisible);
            TextViewBindingAdapter.setText(this.valueView, itemValue);
            BindingAdapters.setTextColor(this.valueView, itemValueColor);
            BindingAdapters.setTextStyle(this.valueView, itemValueStyle);
            // View.setRotation exists only from API level 11, so the rotation is skipped on older
            // platforms.
            if (getBuildSdkInt() >= 11) {

                this.iconView.setRotation(itemCaptionIconRotation);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
    }
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x4, and it stays
     * nonzero until executeBindings clears it, so hasPendingBindings reports true until then.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
    public static class ClickListenerWrapper implements View.OnClickListener {
        private View.OnClickListener listener;

        /**
         * Returns null for a null listener, so the caller installs no listener at all. Otherwise
         * it returns this wrapper, which from now on forwards clicks to the new listener.
         */
        public ClickListenerWrapper setListener(View.OnClickListener listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.listener.onClick(arg0);
        }
    }
}
