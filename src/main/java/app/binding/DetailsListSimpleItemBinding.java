/*
 * Abstract base for a simple details-list row binding. It keeps the row's item and click listener
 * for subclasses to bind. The icon, action icon and title views are passed in once through the
 * constructor and never change.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

public abstract class DetailsListSimpleItemBinding extends ViewDataBinding {
    // variables
    protected DetailsListItem.SimpleItem mItem;
    protected View.OnClickListener mClickListener;
    // views
    public final ImageView iconView;
    public final ImageView actionIcon;
    public final TextView titleView;

    protected DetailsListSimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView, ImageView actionIcon, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.actionIcon = actionIcon;
        this.titleView = titleView;
    }
}
