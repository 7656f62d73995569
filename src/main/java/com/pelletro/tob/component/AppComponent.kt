/*
 * Dispatches CC calls to this component by action name, either to app screens or to a React Native
 * bridge. Each branch sends a CCResult for the call id before onCall returns false.
 */
package com.pelletro.tob.component

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.pelletro.tob.mediaopen.MediaOpenActivity
import com.pelletro.tob.rn.RNBridgeModule
import com.pelletro.user.web.WebViewActivity

class AppComponent : IDynamicComponent {

    /**
     * An action not listed here, or a null action, gets an "Invalid Action" error result.
     */
    override fun onCall(cc: CC?): Boolean {
        // A null cc gives a null action name, so it falls to the else branch and the error is sent
        // with a null call id.
        when(cc?.getActionName()){
            "APP_PLAY_PROGRESS" -> callRN(cc)
            "APP_ACTION_OPEN_PUSH" -> openPush(cc)
            "APP_ACTION_WEB" -> openWeb(cc)
            "APPACTION_BUY_BUTTON_CLICK" -> openGoods(cc)
            // 音频列表保存在STORAGE中，无需从其它处同步
            "APP_AUDIO_LIST_SYNC" -> CC.sendCCResult(cc.callId, CCResult.success())
            else -> CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
        }
        return false
    }

    override fun getName(): String {
        return "CC_APP"
    }

    private fun callRN(cc:CC):Boolean{
        val context = cc.context
        val playEventName = cc.getParamItem<String>("APP_PLAY_EVENT_NAME") ?: ""
        val playMap = cc.getParamItem<Map<String, Any>>("APP_PLAY_MAP")
        // The !! operators make a context and APP_PLAY_MAP required, while a missing event name is
        // passed on as an empty string.
        RNBridgeModule.callRN(context!!,playEventName,playMap!!)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }

    /**
     * 打开推送内容：有url打开网页，否则按商品id和类型打开商品
     */
    private fun openPush(cc: CC) {
        val url = cc.getParamItem<String>("APP_KEY_PUSH_URL")
        val id = cc.getParamItem<String>("APP_KEY_PUSH_ID")
        // isNullOrEmpty treats an empty string the same as a missing parameter, so an empty URL
        // falls through to the id check.
        if (!url.isNullOrEmpty()) {
            WebViewActivity.access(cc.context!!, url, "")
        } else if (!id.isNullOrEmpty()) {
            // The push type arrives as a string. A missing or non-numeric value becomes null,
            // access stores it as 0, and MediaOpenActivity then rejects it because only types 1..8
            // pass its check.
            MediaOpenActivity.access(cc.context, id, cc.getParamItem<String>("APP_KEY_PUSH_TYPE")?.toIntOrNull())
        } else {
            CC.sendCCResult(cc.callId, CCResult.error("no push content"))
            return
        }
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun openWeb(cc: CC) {
        WebViewActivity.access(cc.context!!, cc.getParamItem<String>("APP_KEY_WEB_URL"), cc.getParamItem<String>("APP_KEY_WEB_TITLE"))
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * 重新获取商品：阅读器以类型16表示电子书，打开页的电子书类型为1
     */
    private fun openGoods(cc: CC) {
        // Example: 16 becomes 1 and 5 stays 5. A missing type stays null and access stores it as
        // 0.
        val type = cc.getParamItem<Int>("APP_KEY_GOODS_TYPE").let { if (it == 16) 1 else it }
        MediaOpenActivity.access(cc.context, cc.getParamItem<String>("APP_KEY_GOODS_ID") ?: "", type)
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
