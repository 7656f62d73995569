/*
 * Maps the base library's layout ids and tags to binding classes, and BR ids back to property
 * names, for the data-binding runtime. getDataBinder first turns the framework's layout resource
 * id into a local number through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before
 * it builds the binding; getLayoutId goes the other way, from a tag to a resource id. The two
 * nested holder classes fill their tables in static blocks, so each table is built the first time
 * it is read. collectDependencies adds the library's base adapters mapper, so that mapper is asked
 * as well.
 */
package com.brarator.citicacademybase;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brarator.citicacademybase.databinding.BaseMediaItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The base library's one data-binding layout, base_media_item, bound by BaseMediaItemBindingImpl.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * This local number must be above zero because SparseIntArray.get returns 0 for an id it does
   * not hold, and 0 here means the layout is not this module's.
   */
  private static final int LAYOUT_BASEMEDIAITEM = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // The table has one entry, so a layout id from any other module reads as 0 and the lookup ends
    // in null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarator.citicacademybase.R.layout.base_media_item, LAYOUT_BASEMEDIAITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0, so the method skips the tag check and returns null rather than
    // throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view inflated from a data-binding layout carries its layout tag, so a missing tag
        // means the view did not come from one.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASEMEDIAITEM: {
          // Only the exact tag "layout/base_media_item_0" is accepted; any other tag on this known
          // layout throws instead of returning null.
          if ("layout/base_media_item_0".equals(tag)) {
            return new BaseMediaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_media_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known id with a tagged first view ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0..9.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys 0..9 hold the same names as the BR constants, so a BR id turns back into its property
     * name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "background");
      sKeys.put(2, "downloadViewProgress");
      sKeys.put(3, "downloadViewStatus");
      sKeys.put(4, "item");
      sKeys.put(5, "playProgress");
      sKeys.put(6, "playViewStatus");
      sKeys.put(7, "position");
      sKeys.put(8, "themeUtils");
      sKeys.put(9, "titleSelected");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // This is the reverse of INTERNAL_LAYOUT_ID_LOOKUP: it goes from the tag to the resource id.
      sKeys.put("layout/base_media_item_0", com.brarator.citicacademybase.R.layout.base_media_item);
    }
  }
}
