// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost?
        get() = null
}
