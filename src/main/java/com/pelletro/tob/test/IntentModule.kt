/*
 * Lets JS read the extras of the current activity's launch intent. getInitialParams waits in a
 * coroutine for an activity, then resolves a map of its string and int extras, or rejects when no
 * activity exists.
 */
package com.pelletro.tob.test

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * RN Bridge，处理intent参数
 */
@Deprecated("废弃")
@ReactModule(name = IntentModule.MODULE_NAME)
class IntentModule(context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  //提供给ts使用的模块name
  override fun getName() = MODULE_NAME

  @ReactMethod
  fun getInitialParams(promise: Promise) {
    GlobalScope.launch {
      // Waits 200 ms, then 500 ms more if needed, so at most 700 ms pass before rejecting with
      // NO_ACTIVITY.
      delay(200)
      var activity = currentActivity
      if (activity == null) {
        delay(500)
        activity = currentActivity
      }
      if (activity == null) {
        promise.reject("NO_ACTIVITY", "Activity doesn't exist")
        return@launch
      }
      val writableMap = Arguments.createMap()
      // If there are no extras, the map stays empty and is still resolved.
      activity.intent.extras?.let { bundle ->
        for (key in bundle.keySet()) {
          // Values of any other type are skipped.
          when (val value = bundle.get(key)) {
            is String -> writableMap.putString(key, value)
            is Int -> writableMap.putInt(key, value)
          }
        }
      }
      promise.resolve(writableMap)
    }

  }

  companion object {
    const val MODULE_NAME = "IntentModule"
  }
}
