// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.uimanager

import android.content.Context
import com.facebook.react.bridge.ReactContext

class ThemedReactContext(reactContext: ReactContext, base: Context) : ReactContext(base)
