/*
 * Routes calls to the USER component by action name. The handlers load and return the current
 * user, upload reading progress, and check for or start one-key login. Synchronous handlers send
 * their result and return false, while handlers whose result comes later from a background stream,
 * an SDK callback or a posted main-thread task return true. Unknown actions receive an error
 * result.
 */
package com.pelletro.user.componet

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.bean.UserBean
import com.pelletro.user.R
import com.pelletro.user.model.UserReaderDurationModelImpl
import com.pelletro.user.view.UserObject
import com.pelletro.user.view.onekeylogin.OneKeyLoginHolder
import com.pelletro.user.view.onekeylogin.OneKeyLoginListener
import com.pelletro.user.view.onekeylogin.config.OKLConstant.UI_TYPE
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserComponent : IDynamicComponent {
  override fun onCall(cc: CC?): Boolean {
    // A null cc has a null action name and falls into the else branch, so the non-null assertions
    // above only run when cc is present.
    return when (cc?.actionName) {
      "USERACTION_INIT_USER" ->
        initUserInfo(cc!!)
      "USERACTION_UPLOAD_READER_DURATION" ->
        uploadReaderDuration(cc!!)
      "getUser" ->
        getUserInfo(cc!!)
      "USERACTION_CHECK_ONEKEY_LOGIN" ->
        checkOneKeyLogin(cc!!)
      "USERACTION_AUTO_CHECK_LOGIN" ->
        autoCheckLogin(cc!!)
      else -> {
        CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
        false
      }
    }
  }

  private fun uploadReaderDuration(cc: CC): Boolean {
    // Each parameter is cast to its expected type; a value of another type throws
    // ClassCastException, and a missing one becomes null.
    val resourceNum = cc.getParamItem("LEARN_REPORT_RESOURCE_NUM") as String?
    val resourceName = cc.getParamItem("LEARN_REPORT_RESOURCE_NAME") as String?
    val resourceType = cc.getParamItem("LEARN_REPORT_RESOURCE_TYPE") as String?
    val eventType = cc.getParamItem("LEARN_REPORT_EVENT_TYPE") as String?
    val duration = cc.getParamItem("LEARN_REPORT_DURATION") as Long?
    val totalDuration = cc.getParamItem("LEARN_REPORT_TOTAL_DURATION") as Long?
    val progress = cc.getParamItem("LEARN_REPORT_PROGRESS") as Double?
    val chapterNum = cc.getParamItem("LEARN_REPORT_CHAPTER_NUM") as String?
    UserReaderDurationModelImpl().uploadReaderDuration(
      resourceNum,
      resourceName,
      resourceType,
      eventType,
      duration,
      totalDuration,
      progress,
      chapterNum
    ).subscribeOn(Schedulers.io())
      .subscribe(Consumer {
        // Runs on the IO scheduler thread, and both a failed response and an error in the stream
        // end in the same upload-failed error.
        if (it.isSuccess()) {
          CC.sendCCResult(cc.callId, CCResult.success())
        } else {
          CC.sendCCResult(cc.callId, CCResult.error("上传失败"))
        }
      }, Consumer {
        CC.sendCCResult(cc.callId, CCResult.error("上传失败"))
      })
    return true
  }

  override fun getName(): String {
    return "USER"
  }

  private fun getUserInfo(cc: CC): Boolean {
    val ccResult: CCResult = CCResult.success()
    // The user bean is serialized to a JSON string and returned under the user key.
    ccResult.addData("user", Utils.toJSONString(UserObject.getUserBean()))
    CC.sendCCResult(cc.callId, ccResult)
    return false
  }

  private fun initUserInfo(cc: CC): Boolean {
    val ccResult: CCResult = CCResult.success()
    UserObject.initUserFromDB()
    CC.sendCCResult(cc.callId, ccResult)
    return false
  }

  /**
   * 获取一键登录状态：本机环境是否支持一键登录（600024）
   */
  private fun checkOneKeyLogin(cc: CC): Boolean {
    val context = cc.context!!
    val helper = UMVerifyHelper.getInstance(context, object : UMTokenResultListener {
      override fun onTokenSuccess(ret: String) {
        // Succeeds only when the parsed code equals the value named in the method comment. Any
        // other code, or a null parse result, produces an error that carries the raw response
        // text.
        val ok = UMTokenRet.fromJson(ret)?.code == "600024"
        CC.sendCCResult(cc.callId, if (ok) CCResult.success() else CCResult.error(ret))
      }

      override fun onTokenFailed(ret: String) {
        CC.sendCCResult(cc.callId, CCResult.error(ret))
      }
    })
    helper.setAuthSDKInfo(context.getString(R.string.umeng_onekey_login_secret))
    // The result arrives through the listener above, so the method returns true instead of
    // replying here.
    helper.checkEnvAvailable(2)
    return true
  }

  /**
   * 已登录直接返回成功；未登录时拉起一键登录，登录成功后返回成功
   */
  private fun autoCheckLogin(cc: CC): Boolean {
    // Any non-empty token counts as logged in; a missing user or an empty token goes on to the
    // login flow.
    if (!UserObject.getUserBean()?.token.isNullOrEmpty()) {
      CC.sendCCResult(cc.callId, CCResult.success())
      return false
    }
    // The login page needs an Activity, so a context that is not an Activity gets an error at
    // once.
    val activity = cc.context as? Activity
    if (activity == null) {
      CC.sendCCResult(cc.callId, CCResult.error("no activity"))
      return false
    }
    // 授权页在主线程拉起
    Handler(Looper.getMainLooper()).post {
      OneKeyLoginHolder.newInstance(cc.callId, activity, UI_TYPE.FULL_PORT, 0, object : OneKeyLoginListener {
        override fun onSuccess(userInfo: UserBean) {
          CC.sendCCResult(cc.callId, CCResult.success())
        }

        override fun onError() {
          CC.sendCCResult(cc.callId, CCResult.error("一键登录失败"))
        }
      })
    }
    return true
  }
}
