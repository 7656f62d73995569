// Stand-in for Expo modules (they live in the React Native host, which no JVM here runs): only the members the app calls.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
    @JvmStatic
    fun registerOnActivity(activity: Activity) {}
}
