// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

interface ReadableMap {
    fun getInt(name: String): Int

    fun getString(name: String): String?

    fun getBoolean(name: String): Boolean

    fun toHashMap(): HashMap<String, Any?>
}
