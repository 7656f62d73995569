// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// What would reach the JS side (each emitted event) is kept in emittedEvents, where a caller can read it.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import java.lang.reflect.Proxy

open class ReactContext(base: Context) : ContextWrapper(base) {
    var currentActivity: Activity? = null

    /** Each call made on a JS module: the event name (first argument) and its data. */
    val emittedEvents: MutableList<Pair<String, Any?>> = ArrayList()

    private var nativeModules: List<NativeModule> = emptyList()

    fun setNativeModules(modules: List<NativeModule>) {
        nativeModules = modules
    }

    fun hasActiveReactInstance(): Boolean = true

    fun <T : NativeModule> getNativeModule(moduleInterface: Class<T>): T? =
        nativeModules.firstOrNull { moduleInterface.isInstance(it) }?.let { moduleInterface.cast(it) }

    fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, args ->
            synchronized(emittedEvents) { emittedEvents.add(args[0] as String to args.getOrNull(1)) }
            null
        })
}
