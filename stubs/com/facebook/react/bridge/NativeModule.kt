// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

interface NativeModule {
    fun getName(): String
}
