/*
 * Collects the device model, network type, app version and OS release in one object, and toString
 * joins them into a single line for logging.
 */
package logback

import android.os.Build

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.Utils

//设备信息
class DeviceInfo {
    //eg:SEA-AL10
    var ua: String? = null
    //网络 eg:wifi
    var ns: String? = null
    //版本号
    var version: String? = null

    var systemVersion: String? = null

    companion object {
        fun instance(): DeviceInfo {
            val deviceInfo = DeviceInfo()
            deviceInfo.ua = Build.MODEL
            deviceInfo.ns = Utils.networkType(CC.getApplication())
            deviceInfo.version = Utils.appVersion()
            deviceInfo.systemVersion = Build.VERSION.RELEASE
            return deviceInfo
        }
    }

    override fun toString(): String {
        // A null or empty network type prints as the text null; other null fields also print as
        // null through the string template.
        return "model:$ua , net:${if (ns.isNullOrEmpty()) "null" else ns} , version:$version , os:$systemVersion"
    }
}
