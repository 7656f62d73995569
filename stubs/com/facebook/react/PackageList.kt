// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// Autolinking writes this list from the JS project's node_modules; no native package is linked here.
package com.facebook.react

class PackageList(@Suppress("UNUSED_PARAMETER") host: ReactNativeHost) {
    val packages: ArrayList<ReactPackage> = ArrayList()
}
