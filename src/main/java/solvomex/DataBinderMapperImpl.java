/*
 * Maps five detail-list row layouts to their binding classes for the data binding library. A
 * static table turns each R.layout id into an internal code from 1 to 5. getDataBinder looks up
 * that code, checks that the root view's tag equals "layout/<name>_0", and builds the matching
 * binding. getLayoutId walks the same table in reverse through layoutName. The static block fills
 * the table once, before any method can run, and every lookup afterwards only reads it.
 */
package solvomex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.DetailsListItemBinding;
import app.binding.EditActionItemBindingImpl;
import app.binding.ImageActionItemBindingImpl;
import app.binding.SwitchActionItemBindingImpl;
import app.binding.SectionItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_DETAILSITEMACTIONCOPY = 1;

  private static final int LAYOUT_DETAILSITEMACTIONEDIT = 2;

  private static final int LAYOUT_DETAILSITEMACTIONIMAGE = 3;

  private static final int LAYOUT_DETAILSITEMACTIONSWITCH = 4;

  private static final int LAYOUT_DETAILSITEMSECTION = 5;

  /**
   * Keys are R.layout ids and values are the internal codes 1 to 5. Code 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(fennezo.solvomex.R.layout.details_item_action_copy, LAYOUT_DETAILSITEMACTIONCOPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fennezo.solvomex.R.layout.details_item_action_edit, LAYOUT_DETAILSITEMACTIONEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fennezo.solvomex.R.layout.details_item_action_image, LAYOUT_DETAILSITEMACTIONIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fennezo.solvomex.R.layout.details_item_action_switch, LAYOUT_DETAILSITEMACTIONSWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(fennezo.solvomex.R.layout.details_item_section, LAYOUT_DETAILSITEMSECTION);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Names the library's base-adapters mapper as this mapper's one dependency, so its bindings
    // are resolved alongside these.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the table reads as 0 and falls through to return null, which
    // leaves it to another mapper.
    if(localizedLayoutId > 0) {
      // The root tag must match the looked-up layout. A missing tag throws RuntimeException, and a
      // wrong one throws IllegalArgumentException. For example, a view found under the
      // details_item_action_edit id but tagged "layout/details_item_section_0" throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DETAILSITEMACTIONCOPY: {
          if("layout/details_item_action_copy_0".equals(tag)) {
            return new DetailsListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for details_item_action_copy is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSITEMACTIONEDIT: {
          if("layout/details_item_action_edit_0".equals(tag)) {
            return new EditActionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for details_item_action_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSITEMACTIONIMAGE: {
          if("layout/details_item_action_image_0".equals(tag)) {
            return new ImageActionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for details_item_action_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSITEMACTIONSWITCH: {
          if("layout/details_item_action_switch_0".equals(tag)) {
            return new SwitchActionItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for details_item_action_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_DETAILSITEMSECTION: {
          if("layout/details_item_section_0".equals(tag)) {
            return new SectionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for details_item_section is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array yields null before the table is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The layout id for a root tag of the form "layout/<layout name>_0", or 0 for any other tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Rebuilds the expected tag for every key in the table. For example,
    // "layout/details_item_action_image_0" matches the key whose code is 3, because layoutName
    // gives "details_item_action_image", so that R.layout id is returned.
    for (int i = 0; i < INTERNAL_LAYOUT_ID_LOOKUP.size(); i++) {
      int layoutId = INTERNAL_LAYOUT_ID_LOOKUP.keyAt(i);
      if (tag.equals("layout/" + layoutName(layoutId) + "_0")) {
        return layoutId;
      }
    }
    return 0;
  }

  /**
   * Turns a key's internal code back into its layout name. Code 5, and any code not listed, falls
   * to the default "details_item_section". That is right only because getLayoutId passes nothing
   * but table keys.
   */
  private static String layoutName(int layoutId) {
    switch (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId)) {
      case LAYOUT_DETAILSITEMACTIONCOPY: return "details_item_action_copy";
      case LAYOUT_DETAILSITEMACTIONEDIT: return "details_item_action_edit";
      case LAYOUT_DETAILSITEMACTIONIMAGE: return "details_item_action_image";
      case LAYOUT_DETAILSITEMACTIONSWITCH: return "details_item_action_switch";
      default: return "details_item_section";
    }
  }

  /**
   * The names of the binding variables: 1 is the row's item and 2 its click listener (the ids
   * DetailsListAdapter sets); 0 stands for all of them.
   */
  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case 0: return "_all";
      case 1: return "item";
      case 2: return "clickListener";
      // Any other id has no name here and gives null.
      default: return null;
    }
  }
}
