/*
 * Exposes native calls to JavaScript under MODULE_NAME: echoing a string back through a promise,
 * opening TestActivity, and showing a result reported from JS as a toast and a log line. The calls
 * share no state.
 */
package com.pelletro.tob.test

import android.util.Log
import android.widget.Toast
import com.pelletro.tob.MainApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

/**
 * RN bridge 测试
 * 定义JS端调用的API方法
 */
@Deprecated("废弃")
@ReactModule(name = CustomModule.MODULE_NAME)
class CustomModule(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  //提供给ts使用的模块name
  override fun getName() = MODULE_NAME

  @ReactMethod
  fun getAndroidTest(fromRN: String, promise: Promise) {
    // If resolving throws, the exception goes to reject, so JS gets a rejected promise.
    try {
      promise.resolve("我是Android原生---嘎嘎,rn给了我:${fromRN}");
    } catch (e: Exception) {
      promise.reject("失败---", e)
    }
  }

  @ReactMethod
  fun openTestPage(fromRN: String) {
    // With no current activity nothing opens, and JS is not told.
    currentActivity?.let { TestActivity.access(it, fromRN) }
  }

  @ReactMethod
  fun returnResult(callbackId: String, result: String) {
    Toast.makeText(
      MainApplication.get().applicationContext,
      "调用rn方法返回值: result=$result",
      Toast.LENGTH_SHORT
    ).show()
    Log.d("ggggg", "------$callbackId------$result")
  }

  companion object {
    /**
     * The annotation and getName both use this constant, so both expose one name.
     */
    const val MODULE_NAME = "CustomModule"
  }
}
