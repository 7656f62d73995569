// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
// The promise that a JS call hands in: it keeps what it was settled with. As on the bridge, only
// null, Boolean, Number, String and the bridge's maps cross to JS: another value rejects the promise.
package com.facebook.react.bridge

class PromiseImpl : Promise {
    var isSettled = false
        private set
    var value: Any? = null
        private set
    var rejectCode: String? = null
        private set
    var rejectMessage: String? = null
        private set

    override fun resolve(value: Any?) {
        if (value != null && value !is Boolean && value !is Number && value !is String && value !is ReadableMap) {
            reject("E_UNSUPPORTED", "Cannot convert argument of type " + value.javaClass)
            return
        }
        settle { this.value = value }
    }

    override fun reject(code: String, message: String?) = settle {
        rejectCode = code
        rejectMessage = message
    }

    override fun reject(code: String, throwable: Throwable?) = reject(code, throwable?.message)

    private fun settle(action: () -> Unit) {
        if (!isSettled) {
            isSettled = true
            action()
        }
    }
}
