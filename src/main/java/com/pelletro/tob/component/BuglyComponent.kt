package com.pelletro.tob.component

import android.util.Log
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent

/**
 * Plain stand-in for the crash-report service (Bugly) behind the "bugly" component: a caught
 * exception is written to the log, the user id is kept for those lines.
 */
class BuglyComponent : IDynamicComponent {

    private var uid: String? = null

    override fun getName(): String {
        return "bugly"
    }

    override fun onCall(cc: CC?): Boolean {
        cc ?: return false
        when (cc.actionName) {
            "init" -> uid = cc.getParamItem<String>("uid")
            "BUGLYACTION_postCatchedException" ->
                Log.e("bugly", "caught exception, uid=$uid", cc.getParamItem<Throwable>("BUGLYACTION_postCatchedException"))
            else -> {
                CC.sendCCResult(cc.callId, CCResult.error("Invalid Action"))
                return false
            }
        }
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
}
