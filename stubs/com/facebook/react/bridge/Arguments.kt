// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = JavaOnlyMap()
}
