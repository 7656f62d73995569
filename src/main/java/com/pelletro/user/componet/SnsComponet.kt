/*
 * Acts as the SNS component. The init action sets up the analytics SDK once, using the app key, a
 * channel and a message secret, and every other action simply replies with success.
 */
package com.pelletro.user.componet

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.pelletro.user.R
import com.meituan.android.walle.WalleChannelReader
import com.umeng.commonsdk.UMConfigure

class SnsComponet : IDynamicComponent {
  override fun onCall(cc: CC?): Boolean {
    if (cc?.actionName == "init")
      return init(cc)
    CC.sendCCResult(cc?.callId, CCResult.success())
    return false
  }

  override fun getName(): String {
    return "SNS"
  }

  private fun init(cc: CC?): Boolean {
    if (!UMConfigure.isInit) {
      val context = (cc?.context)
      // The channel comes from the APK's Walle channel data and falls back to developer when none
      // is present; a null context leaves it null.
      val channel = context?.let { WalleChannelReader.getChannel(it) ?: "developer" }
      UMConfigure.preInit(context, context?.getString(R.string.umeng_appkey), channel)
      UMConfigure.init(
        cc?.context, cc?.context?.getString(R.string.umeng_appkey),
        channel, UMConfigure.DEVICE_TYPE_PHONE, cc?.context?.getString(R.string.umeng_message_secret)
      )
    }
    CC.sendCCResult(cc?.callId, CCResult.success())
    return false
  }
}
