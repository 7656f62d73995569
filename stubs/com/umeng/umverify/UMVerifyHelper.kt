// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): a sign-in
// service that can't be had here. It answers through the SDK's callbacks with the SDK's codes: the
// environment check (600024 when a SIM is ready on a connected network and the app's secret is set, else
// 600007 / 600008 / 600017), the auth page (600001 when shown) and the login token (600000), so the caller
// runs its own flow. The token is an opaque one-time code; exchanging it for a user is the backend's work.
package com.umeng.umverify

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthRegisterViewConfig
import com.umeng.umverify.view.UMAuthRegisterXmlConfig
import com.umeng.umverify.view.UMAuthUIConfig
import java.util.UUID

class UMVerifyHelper private constructor(private val context: Context) {

    fun interface UMAuthUIControlClickListener {
        fun onClick(code: String, context: Context, jsonString: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var tokenListener: UMTokenResultListener? = null
    private var secret: String? = null
    var uiClickListener: UMAuthUIControlClickListener? = null
        private set
    var authUIConfig: UMAuthUIConfig? = null
        private set
    val authViewConfigs = LinkedHashMap<String, UMAuthRegisterViewConfig>()
    val privacyXmlConfigs = ArrayList<UMAuthRegisterXmlConfig>()
    var loginPageShown = false
        private set

    companion object {
        private var instance: UMVerifyHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, listener: UMTokenResultListener?): UMVerifyHelper {
            val helper = instance ?: UMVerifyHelper(context.applicationContext).also { instance = it }
            helper.tokenListener = listener
            return helper
        }
    }

    fun setAuthSDKInfo(secret: String?) {
        this.secret = secret
    }

    fun setAuthListener(listener: UMTokenResultListener?) {
        tokenListener = listener
    }

    fun setUIClickListener(listener: UMAuthUIControlClickListener?) {
        uiClickListener = listener
    }

    fun setAuthUIConfig(config: UMAuthUIConfig?) {
        authUIConfig = config
    }

    fun addAuthRegistViewConfig(key: String?, config: UMAuthRegisterViewConfig?) {
        if (key != null && config != null) authViewConfigs[key] = config
    }

    fun removeAuthRegisterViewConfig() = authViewConfigs.clear()

    fun removeAuthRegisterXmlConfig() {}

    fun removePrivacyAuthRegisterViewConfig() {}

    fun addPrivacyRegisterXmlConfig(config: UMAuthRegisterXmlConfig) {
        privacyXmlConfigs.add(config)
    }

    fun removePrivacyRegisterXmlConfig() = privacyXmlConfigs.clear()

    /** The failing code of the environment, or null when one-key login can run here. */
    private fun envError(): UMTokenRet? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return when {
            secret.isNullOrEmpty() -> UMTokenRet("600017", "AppID、Appkey解析失败")
            tm?.simState != TelephonyManager.SIM_STATE_READY -> UMTokenRet("600007", "未检测到sim卡")
            cm?.activeNetworkInfo?.isConnected != true -> UMTokenRet("600008", "蜂窝网络未开启")
            else -> null
        }
    }

    private fun answer(ret: UMTokenRet, ok: Boolean) {
        val listener = tokenListener
        handler.post {
            if (ok) listener?.onTokenSuccess(ret.toJsonString()) else listener?.onTokenFailed(ret.toJsonString())
        }
    }

    fun checkEnvAvailable(type: Int) {
        val error = envError()
        answer(error ?: UMTokenRet("600024", "终端支持认证"), error == null)
    }

    fun accelerateLoginPage(timeout: Int, listener: UMPreLoginResultListener?) {
        val error = envError()
        val vendor = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.simOperatorName ?: ""
        handler.post {
            if (error == null) listener?.onTokenSuccess(vendor) else listener?.onTokenFailed(vendor, error.toJsonString())
        }
    }

    /** Shows the auth page (600001), then hands out the one-time login token (600000). */
    fun getLoginToken(context: Context, timeout: Int) {
        val error = envError()
        if (error != null) return answer(error, false)
        loginPageShown = true
        answer(UMTokenRet("600001", "唤起授权页成功"), true)
        answer(UMTokenRet("600000", "获取token成功", UUID.randomUUID().toString()), true)
    }

    fun hideLoginLoading() {}

    fun quitLoginPage() {
        loginPageShown = false
    }

    fun quitPrivacyPage() {}
}
