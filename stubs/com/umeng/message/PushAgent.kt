// Plain stand-in for Umeng push (com.umeng.umsdk:push 6.0.1 is served but lacks the members the app calls, such
// as isNotificationOnForeground, and its channel needs native libraries): an outside push service. register
// answers with this install's device token (kept in the app's preferences); the settings and aliases are kept.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class PushAgent private constructor(private val context: Context) {

    fun interface ICallBack {
        fun onMessage(isSuccess: Boolean, message: String)
    }

    var notificationClickHandler: UmengNotificationClickHandler? = null
    var isNotificationOnForeground = true
    var displayNotificationNumber = 0
        private set
    val aliases = HashMap<String, String>()
    var appStartCount = 0
        private set

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent = instance?.takeIf { it.context === context.applicationContext }
            ?: PushAgent(context.applicationContext).also { instance = it }
    }

    fun setDisplayNotificationNumber(number: Int) {
        displayNotificationNumber = number
    }

    fun register(callback: IUmengRegisterCallback) {
        val prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
        val token = prefs.getString("device_token", null)
            ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("device_token", it).apply() }
        Handler(Looper.getMainLooper()).post { callback.onSuccess(token) }
    }

    fun setAlias(alias: String, type: String, callBack: ICallBack) {
        aliases[type] = alias
        callBack.onMessage(true, "")
    }

    fun deleteAlias(alias: String, type: String, callBack: ICallBack) {
        val removed = aliases[type] == alias
        if (removed) aliases.remove(type)
        callBack.onMessage(removed, "")
    }

    fun onAppStart() {
        appStartCount++
    }
}
