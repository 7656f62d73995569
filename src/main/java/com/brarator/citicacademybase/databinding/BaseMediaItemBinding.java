/*
 * Declares the typed binding for the base_media_item layout: it holds the seven views the layout
 * exposes and four bindable variables, and offers static factories that either inflate the layout
 * or attach to a view that already exists. The setters are abstract, so a subclass decides how
 * each value marks views for rebinding; the getters only return the stored fields. Every factory
 * ends in ViewDataBinding's inflateInternal or bind, which looks up the binding for that layout
 * and casts it to this type.
 */
package com.brarator.citicacademybase.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarator.citicacademybase.R;
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean;
import com.brarator.citicacademybase.theme.ThemeUtils;

public abstract class BaseMediaItemBinding extends ViewDataBinding {
  /**
   * View references are final, filled once by the constructor from the subclass's mapped view
   * array, and marked non-null so callers can use them without checks.
   */
  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final TextView lengthTv;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final View vBg;

  /**
   * Backing fields for the bindable variables: subclass setters write them, the getters below read
   * them back, and any of them may be null.
   */
  @Bindable
  protected ThemeUtils mThemeUtils;

  @Bindable
  protected Drawable mBackground;

  @Bindable
  protected String mPosition;

  @Bindable
  protected MediaItemUIBaseBean mItem;

  /**
   * _localFieldCount tells the base class how many observable objects this binding can listen to;
   * it reaches super before any view field is assigned.
   */
  protected BaseMediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivFinish, TextView lengthTv, TextView playTime, TextView title, TextView tvDot,
      TextView tvPosition, View vBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFinish = ivFinish;
    this.lengthTv = lengthTv;
    this.playTime = playTime;
    this.title = title;
    this.tvDot = tvDot;
    this.tvPosition = tvPosition;
    this.vBg = vBg;
  }

  public abstract void setThemeUtils(@Nullable ThemeUtils themeUtils);

  @Nullable
  public ThemeUtils getThemeUtils() {
    return mThemeUtils;
  }

  public abstract void setBackground(@Nullable Drawable background);

  @Nullable
  public Drawable getBackground() {
    return mBackground;
  }

  public abstract void setPosition(@Nullable String position);

  @Nullable
  public String getPosition() {
    return mPosition;
  }

  public abstract void setItem(@Nullable MediaItemUIBaseBean item);

  @Nullable
  public MediaItemUIBaseBean getItem() {
    return mItem;
  }

  /**
   * Supplies DataBindingUtil's default component and delegates to the four-argument inflate.
   */
  @NonNull
  public static BaseMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.base_media_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static BaseMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BaseMediaItemBinding>inflateInternal(inflater, R.layout.base_media_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent's layout parameters are applied to
   * the root view.
   */
  @NonNull
  public static BaseMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.base_media_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static BaseMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BaseMediaItemBinding>inflateInternal(inflater, R.layout.base_media_item, null, false, component);
  }

  /**
   * Binds to a view already inflated from base_media_item, using the default component.
   */
  public static BaseMediaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static BaseMediaItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from base_media_item, because ViewDataBinding.bind
    // resolves the binding by that layout ID.
    return (BaseMediaItemBinding)bind(component, view, R.layout.base_media_item);
  }
}
