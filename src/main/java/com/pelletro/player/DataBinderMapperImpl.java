/*
 * Maps layout ids and tags to data-binding classes for this module, and translates bindable ids
 * back to names through InnerBrLookup, which mirrors BR. Both layout tables start empty and
 * nothing in this class fills them, so the layout-based lookups return null or 0.
 * collectDependencies hands the framework four mappers from other modules to consult as well.
 */
package com.pelletro.player;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and this table has no entries, so every
        // layoutId fails the positive check and the method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0 || view.getTag() != null) {
            return null;
        }
        // Reached only for a known layout whose root view carries no tag.
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The first view stands in for the whole array, and a null or empty array also yields
        // null.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // The assignment inside the condition queries the map once, and a null or unknown tag
        // gives 0, the value this method uses for no layout.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids without an entry, so 4 gives "item" while 10 gives
        // null.
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four mappers added below.
        List<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.brarator.citicacademybase.DataBinderMapperImpl());
        result.add(new com.pelletro.security.DataBinderMapperImpl());
        result.add(new com.pelletro.swipeback.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys;

        static {
            // These entries must stay in step with the BR constants.
            SparseArray<String> sparseArray = new SparseArray<>(10);
            sKeys = sparseArray;
            sparseArray.put(0, "_all");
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
}
