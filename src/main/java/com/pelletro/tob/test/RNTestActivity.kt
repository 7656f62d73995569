/*
 * Hosts a React Native screen with a fixed component name, created through a wrapper around the
 * default React delegate. Each time the activity resumes, it waits 500 ms and then sends an
 * onNativeEvent event to JavaScript. The event carries a text value and a timestamp-based callback
 * id.
 */
package com.pelletro.tob.test

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.pelletro.tob.MainApplication
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.Arguments
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.modules.core.DeviceEventManagerModule
import expo.modules.ReactActivityDelegateWrapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Deprecated("废弃")
class RNTestActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // The saved bundle is replaced with null, so any state saved before recreation is not passed
    // to the superclass.
    super.onCreate(null)
  }

  override fun getMainComponentName(): String = "RN_OPEN_TEST_PAGE"


  override fun createReactActivityDelegate(): ReactActivityDelegate =
    ReactActivityDelegateWrapper(this, true,
      object : DefaultReactActivityDelegate(
        this,
        mainComponentName,
        DefaultNewArchitectureEntryPoint.fabricEnabled
      ) {})

  override fun invokeDefaultOnBackPressed() {
    // On API 30 and below, the back action sends the task to the background, and the default
    // handling runs only if that move fails.
    if (Build.VERSION.SDK_INT <= 30) {
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      return
    }
    super.invokeDefaultOnBackPressed()
  }

  override fun onResume() {
    super.onResume()
    lifecycleScope.launch {
      delay(500) // 延迟发送事件
      val params = Arguments.createMap().apply {
        putString("input", "来自 Android 的数据333333")
        putString("callbackId", "callback_${System.currentTimeMillis()}")
      }
      val app = application
      // If the application is not MainApplication, or no React context exists yet, the event is
      // dropped without an error.
      if (app is MainApplication) {
        app.reactHost?.currentReactContext?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
          ?.emit("onNativeEvent", params)
      }
    }
  }
}
