package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

/**
 * Data-binding base of the image-action row of a details list (layout details_item_action_image):
 * its views and its two variables, the item and the click handler.
 */
public abstract class ImageActionItemBinding extends ViewDataBinding {
    public final ImageView arrowImage;

    public final ImageView iconImage;

    public final TextView titleText;

    protected DetailsListItem.ImageActionItem itemData;

    protected View.OnClickListener clickHandler;

    protected ImageActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView arrowImage, ImageView iconImage, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowImage = arrowImage;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
