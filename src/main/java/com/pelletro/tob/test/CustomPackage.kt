/*
 * Registers the three native modules and the TextView component with React Native, so JS can reach
 * them once this package is added to the app.
 */
package com.pelletro.tob.test

import com.pelletro.tob.rn.RNBridgeModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * 测试注册到
 */
@Deprecated("废弃")
class CustomPackage : ReactPackage {
  /**
   * Each call builds fresh module instances from the given context.
   */
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    // 注册原生Module（功能模块API提供给JS端）
    return listOf(CustomModule(reactContext), IntentModule(reactContext), RNBridgeModule(reactContext))
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    // 注册原生ViewManager（原生组件View提供给JS端）
    return listOf(CustomViewManager())
  }
}
