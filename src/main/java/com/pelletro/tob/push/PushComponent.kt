/*
 * Routes the push component's calls by action name: starting push, sending the device token
 * already held by UmengPush (only when it is non-empty), reporting app start, and setting or
 * deleting an alias taken from the alias parameter, or an empty string when it is absent. Each
 * known action gets success right after it runs, and an unknown one gets an error.
 */
package com.pelletro.tob.push

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.umeng.message.PushAgent

/**
 * 推送组件：初始化推送、上传deviceToken、统计应用启动、设置/删除别名
 */
class PushComponent : IDynamicComponent {

    override fun getName(): String {
        return "com.pelletro.tob.push"
    }

    override fun onCall(cc: CC?): Boolean {
        cc ?: return false
        // Only some actions need the context, and those assert it non-null, so such a call made
        // without a context throws.
        val context = cc.context
        when (cc.actionName) {
            "com.pelletro.tob.push.action_init" -> UmengPush.init(context!!)
            //用户信息变化后上传已获取的deviceToken
            "com.pelletro.tob.push.action.devoicetoken" ->
                if (UmengPush.deviceToken.isNotEmpty()) UploadDeviceToken.get().setDeviceToken(UmengPush.deviceToken)
            "com.pelletro.tob.push.action.appStart" -> PushAgent.getInstance(context!!).onAppStart()
            "com.pelletro.tob.push.action.setAlias" ->
                UmengPush.setAlias(context!!, cc.getParamItem<String>("com.pelletro.tob.push.key.alias") ?: "")
            "com.pelletro.tob.action.deleteAlias" ->
                UmengPush.deleteAlias(context!!, cc.getParamItem<String>("com.pelletro.tob.push.key.alias") ?: "")
            else -> {
                CC.sendCCResult(cc.callId, CCResult.error("Invalid Action"))
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
