// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// The host makes one React context for the application, with the native modules of its packages;
// the JS side is not run, so callers reach the modules through getNativeModule as the bridge would.
package com.facebook.react

import android.app.Activity
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

interface ReactHost {
    val host: ReactNativeHost

    val currentReactContext: ReactContext?

    /** Starts the instance once: creates the context and the packages' native modules. */
    fun start(): ReactContext

    fun onHostResume(activity: Activity?)

    companion object {
        fun create(nativeHost: ReactNativeHost): ReactHost = object : ReactHost {
            override val host = nativeHost

            override var currentReactContext: ReactContext? = null

            override fun start(): ReactContext = currentReactContext ?: ReactApplicationContext(nativeHost.application).also { context ->
                currentReactContext = context
                val modules = ArrayList<NativeModule>()
                nativeHost.getPackages().forEach { modules.addAll(it.createNativeModules(context)) }
                context.setNativeModules(modules)
            }

            override fun onHostResume(activity: Activity?) {
                start().currentActivity = activity
            }
        }
    }
}
