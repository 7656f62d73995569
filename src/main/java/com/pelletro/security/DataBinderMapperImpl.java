/*
 * Every binding lookup here answers null or 0, so this mapper never builds a binding.
 * convertBrIdToString is the only method with real work: it reads the BR name table, which a
 * static block fills the first time it is used.
 */
package com.pelletro.security;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * This module has no data-binding layouts: it binds nothing and names only the library's mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A result of 0 means this mapper has no layout for the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0..9.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed so that it is consulted along with this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Ids 0..9 carry the same names as the base library's BR class, so any of these mappers turns
     * a BR id into the same name.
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
}
