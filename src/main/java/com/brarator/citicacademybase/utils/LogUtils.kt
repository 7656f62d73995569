/*
 * Wraps the Logger library behind static calls. init registers an adapter that prints through a
 * shared pretty format strategy only when logging is enabled, and every log method then routes
 * through Logger. The error methods that take a throwable also report it asynchronously to the
 * bugly component.
 */
package com.brarator.citicacademybase.utils

import com.billy.cc.core.component.CC
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy

// Constants
// ---------
private const val APP_TAG = "citic"

object LogUtils {
    /**
     * Built once and shared by every adapter that init registers.
     */
    @JvmStatic
    private val formatStrategy: PrettyFormatStrategy = PrettyFormatStrategy.newBuilder()
        .build()

    /**
     * Initialize the logger adapter.
     */
    @JvmStatic
    fun init(isLoggable: Boolean) {
        // This adapter returns the isLoggable flag for every priority, so it prints only when
        // enabled.
        Logger.t(APP_TAG).addAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return isLoggable
            }

            // Calling init again registers another adapter, so each message would then print once
            // per adapter.
            override fun log(priority: Int, tag: String?, message: String) {
                formatStrategy.log(priority, tag, message)
            }

        })

        // Logs an error-level entry on every init call, printed only when logging is enabled.
        Logger.e("success")
    }

    /**
     * LOGD
     */
    @JvmStatic
    fun logD(message: String) {
        // Despite the debug name, logD logs at warn level, and so do the LOGD forms that delegate
        // to it.
        Logger.w(message)
    }

    @JvmStatic
    fun logD(message: String, vararg o: Any?) {
        Logger.w(message, *o)
    }

    /**
     * LOGD
     */
    @JvmStatic
    fun LOGD(message: String, vararg o: Any?) {
        logD(message, *o)
    }

    @JvmStatic
    fun LOGD(message: String, cause: Throwable) {
        // Unlike the other LOGD form, this one logs at error level with the throwable's stack
        // trace, and it does not report to bugly.
        Logger.e(cause, message)
    }

    /**
     * LOGV
     */
    @JvmStatic
    fun LOGV(message: String) {
        Logger.v(message)
    }

    @JvmStatic
    fun LOGV(message: String, cause: Throwable) {
        Logger.v(message, cause)
    }

    /**
     * LOGI
     */
    @JvmStatic
    fun LOGI(message: String) {
        Logger.i(message)
    }

    @JvmStatic
    fun LOGI(message: String, cause: Throwable) {
        Logger.i(message, cause)
    }

    /**
     * LOGW
     */
    @JvmStatic
    fun LOGW(message: String) {
        Logger.w(message)
    }

    @JvmStatic
    fun LOGW(message: String, cause: Throwable) {
        Logger.w(message, cause)
    }

    /**
     * LOGE
     */
    @JvmStatic
    fun LOGE(message: String) {
        Logger.e(message)
    }

    @JvmStatic
    fun LOGE(message: String, cause: Throwable) {
        Logger.e(cause, message)
        // Besides logging, the throwable is posted asynchronously to the bugly component, so the
        // caller is not blocked.
        CC.obtainBuilder("bugly")
            .setActionName("BUGLYACTION_postCatchedException")
            .addParam("BUGLYACTION_postCatchedException", cause)
            .build().callAsync()
    }

    @JvmStatic
    fun LOGE(message: String, ex: Exception) {
        // Matches the Throwable form; an argument statically typed as Exception selects this
        // overload.
        Logger.e(ex, message)
        CC.obtainBuilder("bugly")
            .setActionName("BUGLYACTION_postCatchedException")
            .addParam("BUGLYACTION_postCatchedException", ex)
            .build().callAsync()
    }

    /**
     * LOGJSON
     */
    @JvmStatic
    fun LOGJSON(json: String?){
        Logger.json(json)
    }
}
