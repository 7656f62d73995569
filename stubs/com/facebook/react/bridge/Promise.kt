// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.bridge

interface Promise {
    fun resolve(value: Any?)

    fun reject(code: String, message: String?)

    fun reject(code: String, throwable: Throwable?)
}
