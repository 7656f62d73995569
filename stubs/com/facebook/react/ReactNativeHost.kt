// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react

import android.app.Application

abstract class ReactNativeHost(val application: Application) {
    abstract fun getPackages(): List<ReactPackage>

    open fun getJSBundleFile(): String? = null

    open fun getJSMainModuleName(): String = "index.android"

    abstract fun getUseDeveloperSupport(): Boolean
}
