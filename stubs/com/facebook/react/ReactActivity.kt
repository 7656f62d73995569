// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// The activity shows its delegate's plain view and resumes the application's React host with itself.
package com.facebook.react

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler

abstract class ReactActivity : AppCompatActivity(), DefaultHardwareBackBtnHandler {
    private val delegate by lazy(LazyThreadSafetyMode.NONE) { createReactActivityDelegate() }

    open fun getMainComponentName(): String? = null

    open fun createReactActivityDelegate(): ReactActivityDelegate = ReactActivityDelegate(this, getMainComponentName())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.onCreate()
    }

    override fun onResume() {
        super.onResume()
        (application as? ReactApplication)?.reactHost?.onHostResume(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        invokeDefaultOnBackPressed()
    }

    override fun invokeDefaultOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
