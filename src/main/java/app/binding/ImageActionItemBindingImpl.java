/*
 * Connects one DetailsListItem.ImageActionItem and an optional click handler to a four-view row:
 * two images, a title text and the root layout. Setters store the new value, mark its dirty bit
 * and ask the framework to rebind. executeBindings later reads the bits once and updates only the
 * view groups whose inputs changed. A reused OnClickListenerImpl forwards row clicks to the
 * handler, and a null handler removes the row's listener.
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

import adapters.BindingAdapters;
import solvomex.features.settings.manage.base.adapters.DetailsListItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Data-bound list row with an item and a click handler. Changes are tracked as bits in dirtyFlags
 * and applied together in executeBindings().
 */
public class ImageActionItemBindingImpl extends ImageActionItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private ImageActionItemBindingImpl.OnClickListenerImpl clickListenerImpl;

    // dirty flags, see the flag mapping at the end of the class
    private long dirtyFlags = -1L;

    public ImageActionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings collects the four bound views into an array indexed 0 to 3, where index 0 is
      // the root layout.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImageActionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, tells the base class there are no observable fields to watch,
        // which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            );
        this.arrowImage.setTag(null);
        this.iconImage.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the binding can later be retrieved from the view.
        setRootTag(root);
        // Replaces the initial -1 with 0x4 and schedules the first rebind, so the first
        // executeBindings() fills every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks 0x5 and 0x6, so the next executeBindings() reapplies the item and the
                // listener.
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: item, 2: clickHandler
        if (1 == variableId) {
            setItem((DetailsListItem.ImageActionItem) variable);
        }
        else if (2 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    /**
     * Stores the item before raising bit 0x1, so executeBindings() can read it once the flag is
     * seen. notifyPropertyChanged(1) reports the item variable to property listeners.
     */
    public void setItem(@Nullable DetailsListItem.ImageActionItem Item) {
        this.itemData = Item;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Follows the same pattern as setItem, with bit 0x2 and id 2. A null handler is allowed and
     * clears the row's click listener at the next pass.
     */
    public void setOnClickListener(@Nullable View.OnClickListener ClickHandler) {
        this.clickHandler = ClickHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a setter that runs during executeBindings() leaves its
        // bit set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // item
        DetailsListItem.ImageActionItem Item = itemData;
        // clickHandler
        View.OnClickListener clickHandler = this.clickHandler;
        // item != null
        boolean itemNotNull = false;
        // item.getBackground()
        int ItemBackground = 0;
        // item.getImage()
        int ItemImage = 0;
        // item.getActionIcon()
        int ItemActionIcon = 0;
        // item.getLabel()
        String ItemLabel = null;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // clickHandler
        ImageActionItemBindingImpl.OnClickListenerImpl clickHandlerV = null;

        // Example: after setItem alone the flags are 0x1, which passes the 0x5 mask but not 0x6,
        // so the item views update and the listener is left as it was. With a null item the locals
        // keep 0 and null, and the views are reset to those defaults.
        if ((dirtyFlags & 0x5L) != 0) {
            // item != null
            itemNotNull = (Item) != (null);
            if (itemNotNull) {
                ItemBackground = Item.getBackground();
                ItemImage = Item.getImage();
                ItemActionIcon = Item.getActionIcon();
                ItemLabel = Item.getLabel();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // clickHandler != null
                clickHandlerJavaLangObjectNull = (clickHandler) != (null);
                if (clickHandlerJavaLangObjectNull) {
                    // Created once and reused. Each pass only swaps its delegate, so changing the
                    // handler does not create a new listener object.
                    if (clickListenerImpl == null) {
                        clickListenerImpl = new ImageActionItemBindingImpl.OnClickListenerImpl();
                    }
                    clickHandlerV = clickListenerImpl.setDelegate(clickHandler);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapters.setIcon(this.arrowImage, ItemImage);
            BindingAdapters.setIcon(this.iconImage, ItemActionIcon);
            TextViewBindingAdapter.setText(this.titleText, ItemLabel);
            BindingAdapters.setBackground(this.rootLayout, ItemBackground);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // clickHandlerV is null whenever the handler is null, which removes the root's
            // listener instead of installing one that has nothing to forward to.
            this.rootLayout.setOnClickListener(clickHandlerV);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private View.OnClickListener delegate;

        public ImageActionItemBindingImpl.OnClickListenerImpl setDelegate(View.OnClickListener delegate) {
            this.delegate = delegate;
            // Returns null for a null delegate, so the caller installs this object only when
            // onClick has somewhere to forward.
            return this.delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.delegate.onClick(view);
        }
    }
    // dirty flag
    /* flag mapping
            flag 0 (0x1L): item
            flag 1 (0x2L): clickHandler
            flag 2 (0x4L): invalidateAll
        flag mapping end*/
}
