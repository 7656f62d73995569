// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

interface WritableMap : ReadableMap {
    fun putString(key: String, value: String?)

    fun putInt(key: String, value: Int)

    fun putDouble(key: String, value: Double)

    fun putBoolean(key: String, value: Boolean)

    fun putMap(key: String, value: ReadableMap?)

    fun putNull(key: String)

    fun merge(source: ReadableMap)
}
