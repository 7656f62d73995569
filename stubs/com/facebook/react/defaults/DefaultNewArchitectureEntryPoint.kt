// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
    @JvmStatic
    var fabricEnabled: Boolean = false
        private set

    @JvmStatic
    fun load() {
        fabricEnabled = true
    }
}
