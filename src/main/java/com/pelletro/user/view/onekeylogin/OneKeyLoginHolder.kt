/*
 * Runs a one-key login flow on the UMVerify SDK and reports the outcome through
 * OneKeyLoginListener. Construction registers this object as the SDK's token listener, builds the
 * page config, starts number prefetch and an environment check. The SDK then calls onTokenSuccess
 * or onTokenFailed, and the result code decides whether to open the auth page, exchange the token
 * through OneKeyLoginModel, or fall back to phone login. The exchange runs on an IO thread and
 * delivers on the main thread; on success the user is passed to the listener and stored in
 * UserObject. Most failure paths close the SDK page with quitPage and call loginByPhone.
 */
package com.pelletro.user.view.onekeylogin

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.ToastUtils
import com.brarator.citicacademybase.widget.TwoButtonDialog
import com.pelletro.bean.UserBean
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.utils.Utils
import com.pelletro.user.R
import com.pelletro.user.model.OneKeyLoginModel
import com.pelletro.user.view.UserObject
import com.pelletro.user.view.onekeylogin.config.FullPortConfig
import com.pelletro.user.view.onekeylogin.config.OKLConstant.UI_TYPE
import com.umeng.commonsdk.UMConfigure
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMPreLoginResultListener
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import recording.DurationTrackerEvent
import retrofit2.HttpException

/**
 *
 *  一键登陆
 */
class OneKeyLoginHolder() : UMTokenResultListener {

    /**
     * Set only by the five-argument constructor; an instance made with the bare constructor has no
     * activity, helper or config, so any SDK call on it throws.
     */
    private lateinit var activity: Activity
    /**
     * Used to send a CC error result when the user cancels from the auth page.
     */
    private lateinit var ccID: String
    /**
     * Picks the page style and which page-view event oneKeyLogin uploads.
     */
    var type: UI_TYPE? = null
    var from: Int = 0
    private var listener: OneKeyLoginListener? = null

    private val oneKeyModel = OneKeyLoginModel()
    private lateinit var mUIConfig: BaseUIConfig
    private lateinit var mPhoneNumberAuthHelper: UMVerifyHelper
    var showOverTimes = true
    /**
     * Held from cacheSdkActivity until quitPage clears it.
     */
    private var oneKeyActivity: Activity? = null
    /**
     * Each getResultWithToken call replaces this with its new subscription.
     */
    private var disposable: Disposable? = null
    private var overTimesDialog: TwoButtonDialog? = null //操作过于频繁的提示框

    /**
     * Fields are assigned before sdkInit because sdkInit reads activity.
     */
    constructor(activity: Activity, ccID: String, type: UI_TYPE?, from: Int, listener: OneKeyLoginListener?) : this() {
        this.activity = activity
        this.ccID = ccID
        this.listener = listener
        this.from = from
        LogUtils.logD("keye login from:$from")
        this.type = type
        sdkInit(type)
    }

    companion object {
        const val GO_ONEKEY_LOGIN = "1"
        const val sp_use_onekey_login = "sp_use_onekey_login"
        /**
         * Shared by all instances; oneKeyLogin copies it into the UI config only for
         * DIALOG_BOTTOM.
         */
        var imageUrl: String? = null //登录页面半屏样式顶部的填充图片

        @JvmStatic
        fun newInstance(ccID: String, activity: Activity, type: UI_TYPE?, from: Int, listener: OneKeyLoginListener? = null): OneKeyLoginHolder {
            return OneKeyLoginHolder(activity, ccID, type, from, listener)
        }
    }

    //初始化并注册sdk
    private fun sdkInit(type: UI_TYPE?) {
        // Passing this makes the SDK's token results arrive in onTokenSuccess and onTokenFailed.
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(activity.applicationContext, this)
        mPhoneNumberAuthHelper.setAuthSDKInfo(activity.getString(R.string.umeng_onekey_login_secret)) //注册应用的密钥

        mUIConfig = if (type == UI_TYPE.FULL_PORT) {
            FullPortConfig(activity, mPhoneNumberAuthHelper, this)
        } else {
            FullPortConfig(activity, mPhoneNumberAuthHelper, this)
        }

        // Prefetch results are only logged; a failure here does not stop the flow.
        mPhoneNumberAuthHelper.accelerateLoginPage(5000, object : UMPreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
                LogUtils.logD("$vendor 预取号成功")
            }

            override fun onTokenFailed(vendor: String, ret: String) {
                LogUtils.logD("$vendor 预取号失败: $ret")
            }
        })

        mPhoneNumberAuthHelper.checkEnvAvailable(2)
    }

    override fun onTokenSuccess(s: String) {
        // fromJson may give null; a null code falls to the else branch, so the page is closed and
        // phone login is used.
        val tokenRet = UMTokenRet.fromJson(s)
        when (tokenRet?.code) {
            "600000" -> { //获取token成功
                LogUtils.logD("获取token成功：$s")
                getResultWithToken(tokenRet?.token, listener)
            }
            "600001" -> { //唤起授权页成功
                LogUtils.logD("唤起授权页成功：$s")
                // Recorded so onTokenFailed can tell whether the page had already been shown.
                hasShowDialog = true
            }
            "600024" -> { //拉起一键登录授权页
                LogUtils.logD(s)
                oneKeyLogin()
            }
            else -> { //失败统一跳转至手机号登录
                LogUtils.logD("其他错误：：$s")
                quitPage()
                loginByPhone(true)
            }
        }
    }

    //是否已唤起授权页
    private var hasShowDialog = false
    /**
     * The page is always closed first, and every branch falls back to phone login; only the
     * user-cancel code also sends a CC error result under ccID.
     */
    override fun onTokenFailed(s: String) {
        LogUtils.logD("获取token失败：$s")
        quitPage()
        val tokenRet = UMTokenRet.fromJson(s)
        //一键登录界面面板，用户点击底部其他方式进入主动取消
        if (tokenRet?.code == "700000") {
            loginByPhone(true)
            //设置cc返回参数
            CC.sendCCResult(ccID, CCResult.error("cancel by user"))
        } else if (type == UI_TYPE.DIALOG_BOTTOM && !hasShowDialog) {
            loginByPhone(true)
        } else { //默认手机号
            loginByPhone(true)
        }
    }

    /**
     * imageUrl is set before configAuthPage so the config can use it, and the listener is set
     * again before the token request.
     */
    private fun oneKeyLogin() {
        //加载半屏登录
        if (type == UI_TYPE.DIALOG_BOTTOM) {
            mUIConfig.imageUrl = imageUrl
        }
        mUIConfig.configAuthPage()
        mPhoneNumberAuthHelper.setAuthListener(this)
        mPhoneNumberAuthHelper.getLoginToken(activity, 5000)
        if (UI_TYPE.DIALOG_BOTTOM == type) {
            // The half-screen page logs its view with type 1; the full-screen page logs a separate
            // event.
            val event = pvTracker()
            event.put("type", 1)
            event.upload("loginhalf", "pv", "page", "0")
        } else if (UI_TYPE.FULL_PORT == type) {
            pvTracker().upload("loginpage", "pv", "quicklogin", "0")
        }
    }


    /***
     * 获取手机号登陆的结果
     */
    fun getResultWithToken(token: String?, listener: OneKeyLoginListener?) {
        // The app key and device ID are sent to the backend with the token and the "oneClick"
        // login type.
        val appKey = activity.getString(R.string.umeng_appkey)
        val udid = UMConfigure.getUMIDString(activity.applicationContext)
        disposable = oneKeyModel.oneKeyLogin(appKey, udid, "oneClick", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            mPhoneNumberAuthHelper.hideLoginLoading()
                            if (it is HttpException) {
                                it.response()?.errorBody()?.string()?.let { errorMsg ->
                                    Utils.fromJson(errorMsg, BaseBean::class.java)
                                }
                            }
                            loginByPhone(true)
                            quitPage()
                            ToastUtils.showShortToast("一键登录失败,请使用其他方式登录")
                        },
                        onNext = { baseBean ->
                            try {
                                // Loading is hidden before branching, so every server reply ends
                                // the spinner.
                                mPhoneNumberAuthHelper.hideLoginLoading()
                                // If data is not a UserBean, the cast throws and the catch below
                                // only shows a toast, leaving the page open and the listener
                                // unaware.
                                val user = baseBean.data as UserBean?
                                if (baseBean.isSuccess()) {
                                    if (user != null) {
                                        // The listener hears of success before the user is saved
                                        // and the page closed.
                                        listener?.onSuccess(user)
                                        //一键模式登录成功统一在这里保存用户信息
                                        UserObject.setUserInfo(user)
                                        quitPage()
                                    } else {
                                        ToastUtils.showShortToast("一键登录失败,请使用其他方式登录")
                                        loginByPhone(true)
                                        quitPage()
                                    }
                                } else {
                                    if (baseBean.toastMessage.isNullOrEmpty()) {
                                        ToastUtils.showShortToast(baseBean.message)
                                    }
                                    loginByPhone(true)
                                    quitPage()
                                }
                            } catch (e: Exception) {
                                // No fallback here: the page is not closed and loginByPhone is not
                                // called.
                                ToastUtils.showShortToast("一键登录失败,请使用其他方式登录")
                            }
                        }
                )
    }

    /**
     * Phone-login fallback only forwards to the listener's onError; with no listener it does
     * nothing.
     */
    fun loginByPhone(hasShowDialog: Boolean) {
        listener?.onError()
    }

    //缓存获取到的sdk授权页activity
    fun cacheSdkActivity(activity: Activity) {
        this.oneKeyActivity = activity
    }

    private fun releaseSdkActivity() {
        this.oneKeyActivity = null
    }

    /**
     * Clears the cached activity, closes the SDK login page, then releases the UI config.
     */
    fun quitPage() {
        releaseSdkActivity()
        mPhoneNumberAuthHelper.quitLoginPage()
        mUIConfig.release()
        LogUtils.logD("keye guitPage $this")
    }

    //操作过于频繁提示
    private fun showOverTimesDialog(activity: Activity) {
        // Built once and reused; confirming cancels it, closes the page and falls back to phone
        // login.
        if (null == overTimesDialog) {
            overTimesDialog = TwoButtonDialog(activity, false, {
                it.cancel()
                quitPage()
                loginByPhone(true)
            }).apply {
                dialogMsg = "操作过于频繁，请24小时后再试，或先使用其他方式登录"
                showLeftBtn = false
                rightBtnText = activity.getString(R.string.confirm)
            }
        }
        overTimesDialog!!.show()
    }

    /**
     * Each call returns a new event object.
     */
    private fun pvTracker(): DurationTrackerEvent {
        return DurationTrackerEvent()
    }
}
