/*
 * Data-binding implementation for a switch row. It copies a SwitchActionItem's label, value,
 * background and switched state onto the title, subtitle, root and toggle, and installs a click
 * handler on the root. The setters and invalidateAll only record bits in dirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits and refreshes only the views tied
 * to the bits that were set. The root's listener is one reusable wrapper whose delegate is
 * replaced whenever the click handler changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import solvomex.core.framework.views.SwitchView;
import solvomex.features.settings.manage.base.adapters.DetailsListItem;
import adapters.BindingAdapters;

public class SwitchActionItemBindingImpl extends SwitchActionItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Pending-change bits, read and written only inside synchronized(this). Any nonzero value
     * means the views lag behind the variables.
     */
    private long dirtyFlags;
    /**
     * Created on the first non-null click handler and reused afterwards, so the root never gets a
     * new listener object for a new handler.
     */
    private ClickListenerWrapper clickListener;
    private final ConstraintLayout rootLayout;

    public SwitchActionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a four-slot array: slot 0 is the root layout, 1 the title, 2 the
        // subtitle and 3 the switch, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private SwitchActionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is registered and onFieldChange never has work.
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (SwitchView) bindings[3]
                , (TextView) bindings[2]
        );
        // Briefly all ones. invalidateAll below replaces this with 4, which is enough for the
        // first pass to refresh every view.
        this.dirtyFlags = -1L;
        // Clears the tags on the bound views once they have been mapped into fields.
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toggleSwitch.setTag(null);
        this.subtitleView.setTag(null);
        // Stores this binding on the root view so the binding can be retrieved later from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 4 alone already matches both masks 5 and 6 in
            // executeBindings, so earlier bits add nothing.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not yet applied some change.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the item and id 2 the click handler. Any other id returns false so the caller
        // knows it was not taken. A value of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setItem((DetailsListItem.SwitchActionItem) variable);
        }
        else if (2 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable DetailsListItem.SwitchActionItem Item) {
        this.item = Item;
        synchronized(this) {
            // OR keeps other pending bits, such as an unbound click-handler change, so both are
            // applied in the next pass.
            dirtyFlags |= 1L;
        }
        // The property ids passed here match the setVariable ids, 1 for the item and 2 for the
        // handler.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // Stored in clickHandler; clickListener is the wrapper, which stays unchanged until
        // executeBindings runs.
        this.clickHandler = ClickListener;
        synchronized(this) {
            dirtyFlags |= 2L;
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
        // Snapshot and clear under the lock. A setter that runs during this pass sets fresh bits
        // and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The defaults below are used when the item is null: no text, background 0, switch off,
        // and a label not treated as empty.
        DetailsListItem.SwitchActionItem Item = this.item;
        boolean ItemSwitched = false;
        String ItemValue = null;
        int ItemBackground = 0;
        android.view.View.OnClickListener ClickHandler = this.clickHandler;
        String ItemLabel = null;
        boolean ItemLabelIsEmpty = false;

        // Mask 5 is item or full invalidate. After only setItem the flags are 1: 1&5 is 1, so
        // these reads run, while 1&6 is 0 and the listener is left alone.
        if ((dirtyFlags & 5) != 0) {
                if (Item != null) {
                    // read item.background
                    ItemBackground = Item.getBackground();
                    // read item.switched
                    ItemSwitched = Item.getSwitched();
                    // read item.label
                    ItemLabel = Item.getLabel();
                    // read item.value
                    ItemValue = Item.getValue();
                }
            // read item.label.isEmpty()
                if (ItemLabel != null) {
                // A null label leaves ItemLabelIsEmpty false, so setVisible receives true. Only an
                // empty string makes it receive false.
                ItemLabelIsEmpty = ItemLabel.isEmpty();
            }
        }
        android.view.View.OnClickListener itemClickHandlerJavaLangObjectNullOnClickListenerClickHandler = null;
        // Mask 6 is click handler or full invalidate. A null handler leaves the local at null,
        // which clears the root's listener below.
        if ((dirtyFlags & 6) != 0) {
                if (ClickHandler != null) {
                // reuse the wrapper so the root keeps a single listener instance
                final app.binding.SwitchActionItemBindingImpl.ClickListenerWrapper clickListener = this.clickListener;
                if (clickListener == null)  {
                    this.clickListener = new ClickListenerWrapper();
                }

                // Returns the wrapper itself because the handler here is non-null.
                itemClickHandlerJavaLangObjectNullOnClickListenerClickHandler = this.clickListener.setDelegate(ClickHandler);
            }
        }
        // All item-derived views update together, even if only one item property changed.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, ItemLabel);
            BindingAdapters.setVisible(this.titleView, !ItemLabelIsEmpty);
            BindingAdapters.setBackground(this.rootLayout, ItemBackground);
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, ItemSwitched);
            TextViewBindingAdapter.setText(this.subtitleView, ItemValue);
        }
        if ((dirtyFlags & 6) != 0) {
            // Also runs when the handler was set to null; passing null removes the listener from
            // the root.
            this.rootLayout.setOnClickListener(itemClickHandlerJavaLangObjectNullOnClickListenerClickHandler);
        }
    }

    /**
     * Lets the root keep one listener object while the handler it forwards to changes. A null
     * delegate makes setDelegate return null, so callers clear the listener instead of attaching a
     * wrapper with nothing to call.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private View.OnClickListener delegate;

        public ClickListenerWrapper setDelegate(View.OnClickListener delegate) {
            this.delegate = delegate;
            return delegate == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // delegate is non-null whenever this wrapper is attached, because executeBindings only
            // attaches what setDelegate returned for a non-null handler.
            this.delegate.onClick(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
