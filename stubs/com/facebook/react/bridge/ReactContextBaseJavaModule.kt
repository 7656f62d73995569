// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

import android.app.Activity

abstract class ReactContextBaseJavaModule(private val reactContext: ReactApplicationContext?) : NativeModule {
    val reactApplicationContext: ReactApplicationContext
        get() = reactContext!!

    val currentActivity: Activity?
        get() = reactContext?.currentActivity
}
