/*
 * Writes a SectionItem's label into the titleView it inherits, using dirty bits to batch updates.
 * setItem raises bit 1 and invalidateAll sets the flags to 2, and both then request a rebind.
 * executeBindings later takes and clears the flags under the lock. If either bit was set, it sets
 * the title text to item.getLabel(), or to null when item is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import solvomex.features.settings.manage.base.adapters.DetailsListItem.SectionItem;

public class SectionItemBinding extends DetailsListItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout container;

    private long mDirtyFlags;

    public SectionItemBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        // mapBindings fills a two-slot array: slot 0 is the root ConstraintLayout and slot 1 is
        // the TextView handed to the base constructor as the title view.
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }

    private SectionItemBinding(DataBindingComponent component, View view, Object[] object) {
        super(component, view, 0, (TextView) object[1]);

        // All bits start set, but invalidateAll at the end of this constructor overwrites them
        // with 2. The setTag(null) calls clear the tags that were used to locate these views.
        this.mDirtyFlags = -1;
        this.titleView.setTag(null);
        this.container = (ConstraintLayout) object[0];
        this.container.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        SectionItem item = this.item;
        // Mask 3 covers both bits. After invalidateAll the flags are 2, and 2 & 3 = 2, so the text
        // is rewritten even when item is null.
        long bits = dirtyFlags & 3;
        String label = null;
        if (bits != 0 && item != null) {
            label = item.getLabel();
        }

        if (bits != 0) {
            TextViewBindingAdapter.setText(this.titleView, label);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int id, @Nullable Object value) {
        // Variable id 1 is the only one accepted; any other id returns false and changes nothing.
        if (1 == id) {
            this.setItem((SectionItem) value);
            return true;
        } else {
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, so a pending bit 1 is replaced by 2. Both pass the mask
            // 3, so the next executeBindings still updates the text.
            this.mDirtyFlags = 2;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int id, @Nullable Object object, int other) {
        return false;
    }

    public void setItem(@Nullable SectionItem item) {
        // The item is stored before bit 1 is raised, so the rebind requested below reads the new
        // value.
        this.item = item;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
}
