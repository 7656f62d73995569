// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// The UI manager creates a manager's view by its name and sets each JS prop through the @ReactProp setter.
package com.facebook.react.uimanager

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.annotations.ReactProp

abstract class ViewManager<T : View, C> {
    abstract fun getName(): String

    protected abstract fun createViewInstance(context: ThemedReactContext): T

    fun createView(context: ThemedReactContext, props: ReadableMap?): T = createViewInstance(context).also { view ->
        props?.toHashMap()?.forEach { (name, value) ->
            javaClass.methods.firstOrNull { it.getAnnotation(ReactProp::class.java)?.name == name }?.invoke(this, view, value)
        }
    }
}
