// Stand-in for Expo modules (they live in the React Native host, which no JVM here runs): only the members the app calls.
package expo.modules

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(activity: ReactActivity, isNewArchitectureEnabled: Boolean, private val delegate: ReactActivityDelegate) :
    ReactActivityDelegate(activity, delegate.mainComponentName) {
    override fun onCreate() = delegate.onCreate()
}
