package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import solvomex.core.framework.views.SwitchView;
import solvomex.features.settings.manage.base.adapters.DetailsListItem;

/**
 * Data-binding base for a row with a title, a subtitle and a switch. item and clickHandler stay
 * null until assigned.
 */
public abstract class SwitchActionItemBinding extends ViewDataBinding {
  public final TextView titleView;

  public final SwitchView toggleSwitch;

  public final TextView subtitleView;

  protected DetailsListItem.SwitchActionItem item;

  protected View.OnClickListener clickHandler;

  protected SwitchActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, SwitchView toggleSwitch, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.toggleSwitch = toggleSwitch;
    this.subtitleView = subtitleView;
  }
}
