/*
 * Supplies a TextView that JS creates as CustomTestView. It starts with fixed text until JS passes
 * a text prop, which setText writes onto the view.
 */
package com.pelletro.tob.test

import android.content.Context
import android.widget.TextView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * rn原生组件View相关定义
 */
@Deprecated("废弃")
class CustomViewManager : SimpleViewManager<TextView>() {

  // 声明View标识，JS端通过该字符串创建组件
  override fun getName() = "CustomTestView"

  // 创建View实例
  override fun createViewInstance(context: ThemedReactContext) = TextView(context).apply {
    // Shown until JS sets the text prop.
    text = "This is native Android text"
  }

  // View属性映射（若无则可以移除该方法叠甲）
  @ReactProp(name = "text")
  fun setText(view: TextView, text: String) {
    view.text = text
  }
}
