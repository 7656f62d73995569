// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(activity: ReactActivity, mainComponentName: String?, val fabricEnabled: Boolean) :
    ReactActivityDelegate(activity, mainComponentName)
