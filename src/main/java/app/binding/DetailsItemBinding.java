/*
 * Declares the data-binding base for a details list row: three fixed views plus a list item and a
 * click listener that subclasses can read.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

public abstract class DetailsItemBinding extends ViewDataBinding {
    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    /**
     * This field is protected so subclasses can read it. Nothing in this class assigns it, so it
     * stays null here.
     */
    protected DetailsListItem.CopyActionItem listItem;

    protected View.OnClickListener clickListener;

    protected DetailsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView title, TextView subtitle) {
        // ViewDataBinding receives the binding component, the root view and the number of observed
        // local fields before the views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }
}
