// Stand-in for React Native (the JS host, which runs on Hermes through native libraries no JVM here loads): only the members the app calls.
package com.facebook.react.modules.core

import com.facebook.react.bridge.JavaScriptModule

class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter : JavaScriptModule {
        fun emit(eventName: String, data: Any?)
    }
}
