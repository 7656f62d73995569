// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.uimanager

import android.view.View

abstract class SimpleViewManager<T : View> : ViewManager<T, Any>()
