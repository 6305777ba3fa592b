/*
 * Data-binding base for one editable action row: it holds the row's icon, action icon, title,
 * subtitle and value views, plus a DetailsListItem.EditActionItem and a click listener for
 * subclasses to fill.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.features.settings.manage.base.adapters.DetailsListItem;

public abstract class EditActionItemBinding extends ViewDataBinding {
  /**
   * Both item and clickListener start null, and nothing in this class assigns them, so they stay
   * null until a subclass sets them.
   */
  protected DetailsListItem.EditActionItem item;

  protected View.OnClickListener clickListener;

  public final ImageView iconView;

  public final ImageView actionIcon;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView valueView;

  protected EditActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, ImageView actionIcon, TextView titleView, TextView subtitleView,
      TextView valueView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.actionIcon = actionIcon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
  }
}
