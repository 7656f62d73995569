// Stand-in for Expo modules (they live in the React Native host, which no JVM here runs): only the members the app calls.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
    @JvmStatic
    fun onApplicationCreate(application: Application) {}

    @JvmStatic
    fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
