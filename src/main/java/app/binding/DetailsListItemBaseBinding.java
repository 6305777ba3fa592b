/*
 * Abstract data-binding base that holds one title TextView and a section-item variable. Subclasses
 * supply the binding component, root and local field count, which are passed straight to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

public abstract class DetailsListItemBaseBinding extends ViewDataBinding {
    // views
    public final TextView titleView;
    // variables
    protected DetailsListItem.SectionItem item;

    protected DetailsListItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }
}
