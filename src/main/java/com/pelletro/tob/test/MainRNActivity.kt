package com.pelletro.tob.test

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

/**
 * 主页面，RN页作为子页面
 * //TODO 废弃
 */
@Deprecated("废弃")
class MainRNActivity : ReactActivity() {

  /**
   * Registers the splash screen and passes null to super.onCreate,
   * so the saved instance state is not restored.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // Registered before super.onCreate, so it is in place before the delegate creates the React
    // root view.
    SplashScreenManager.registerOnActivity(this)
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate], a [DefaultReactActivityDelegate]
   * wrapped in [ReactActivityDelegateWrapper].
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // mainComponentName must match the name the JS side registers ("main"), or nothing is
    // rendered.
    return ReactActivityDelegateWrapper(
      this,
      true,
      object : DefaultReactActivityDelegate(
        this,
        mainComponentName,
        DefaultNewArchitectureEntryPoint.fabricEnabled
      ) {}
    )
  }

  /**
   * Align the back button behavior with Android S
   * where moving root activities to background instead of finishing activities.
   */
  override fun invokeDefaultOnBackPressed() {
    // On API 30 and below, back on a root activity sends the task to the background instead of
    // finishing it. moveTaskToBack(false) returns false when this activity is not the task root.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
      }
      // Returning here stops the default handler from also finishing the activity after the task
      // has moved back.
      return
    }

    // Use the default back button implementation on Android S
    super.invokeDefaultOnBackPressed()
  }

}
