// Plain stand-in for Umeng's common SDK (com.umeng.umsdk:common 9.8.9 is served and links, but its
// UMConfigure fails bytecode verification under Robolectric): an analytics service. It keeps the app key,
// channel and secret it is given and hands out this install's device id (UMID), kept in the app's preferences.
package com.umeng.commonsdk

import android.content.Context
import java.util.UUID

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmField
    var isInit = false
    @JvmStatic
    var appKey: String? = null
        private set
    @JvmStatic
    var channel: String? = null
        private set
    private var logEnabled = false

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    @JvmStatic
    fun preInit(context: Context?, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
    }

    @JvmStatic
    fun init(context: Context?, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        preInit(context, appKey, channel)
        isInit = context != null
    }

    @JvmStatic
    fun getUMIDString(context: Context?): String? {
        val prefs = context?.getSharedPreferences("umeng_common", Context.MODE_PRIVATE) ?: return null
        return prefs.getString("umid", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("umid", it).apply() }
    }
}
