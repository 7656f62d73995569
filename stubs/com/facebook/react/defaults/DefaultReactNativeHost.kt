// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) : ReactNativeHost(application) {
    protected open val isNewArchEnabled: Boolean = false

    protected open val isHermesEnabled: Boolean = true
}
