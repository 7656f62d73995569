package com.pelletro.tob.component

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.pelletro.tob.rn.RNBridgeModule

class AppComponent : IDynamicComponent {

    /**
     * Only "APP_PLAY_PROGRESS" is handled. Every other action, or a null action, gets an "Invalid
     * Action" error result.
     */
    override fun onCall(cc: CC?): Boolean {
        when(cc?.getActionName()){
            "APP_PLAY_PROGRESS" -> callRN(cc)
            else -> CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
        }
        // Returns false because a result has already been sent by the time onCall returns.
        return false
    }

    override fun getName(): String {
        return "CC_APP"
    }

    private fun callRN(cc:CC):Boolean{
        val context = cc.context
        // A missing event name is passed on as an empty string.
        val playEventName = cc.getParamItem<String>("APP_PLAY_EVENT_NAME") ?: ""
        val playMap = cc.getParamItem<Map<String, Any>>("APP_PLAY_MAP")
        RNBridgeModule.callRN(context!!,playEventName,playMap!!)
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
