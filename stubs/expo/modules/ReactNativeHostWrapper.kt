// Stand-in for Expo modules (they live in the React Native host, which no JVM here runs): only the members the app calls.
// The wrapper hands everything on to the host it wraps; createReactHost keeps one React host per application.
package expo.modules

import android.app.Application
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage

class ReactNativeHostWrapper(application: Application, private val host: ReactNativeHost) : ReactNativeHost(application) {
    override fun getPackages(): List<ReactPackage> = host.getPackages()

    override fun getJSBundleFile(): String? = host.getJSBundleFile()

    override fun getJSMainModuleName(): String = host.getJSMainModuleName()

    override fun getUseDeveloperSupport(): Boolean = host.getUseDeveloperSupport()

    companion object {
        private var reactHost: ReactHost? = null

        @JvmStatic
        @Synchronized
        fun createReactHost(context: Context, host: ReactNativeHost): ReactHost =
            reactHost?.takeIf { it.host === host } ?: ReactHost.create(host).also { reactHost = it }
    }
}
