// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react

import android.app.Activity
import android.view.Gravity
import android.widget.TextView

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
    open fun onCreate() {
        activity.setContentView(TextView(activity).apply {
            gravity = Gravity.CENTER
            text = mainComponentName
        })
    }
}
