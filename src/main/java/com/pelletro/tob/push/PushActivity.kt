/*
 * Transit screen opened when an offline push notification is tapped. It reads the message JSON
 * from the intent's body extra and forwards the extra object's pushType, type, id and url to the
 * CC_APP component's open-push action. It then closes itself.
 */
package com.pelletro.tob.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.ToastUtils
import com.pelletro.tob.MainApplication
import com.pelletro.tob.R
import com.umeng.message.UmengNotifyClickActivity

import org.json.JSONObject

/**
 * 友盟离线推送点击后打开的中转页面，解析推送参数并跳转后关闭自身
 */
class PushActivity : UmengNotifyClickActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_push)
    }

    override fun onMessage(intent: Intent?) {
        super.onMessage(intent)
        runOnUiThread {
            val body = intent!!.getStringExtra("body")
            try {
                // A null or malformed body throws here; the catch only logs it, so no routing
                // happens.
                val obj = JSONObject(body)
                if (TextUtils.equals("onLine", "onTest")) {
                    ToastUtils.showShortToast(body)
                }

                //自定义消息的内容
		        if(obj.has("extra")) {
                        val extraParams = obj.optJSONObject("extra")
                        //只剩当前页面时清空页面列表
                        if(1 == MainApplication.get().activityList.size) {
                            MainApplication.get().activityList.clear()
                        }
                        // optString gives an empty string for a missing key, and every param is
                        // null when extra is not a JSON object.
                        CC.obtainBuilder("CC_APP").setContext(this@PushActivity).setActionName("APP_ACTION_OPEN_PUSH").addParam("APP_KEY_PUSH_PUSHTYPE", extraParams?.optString("pushType")).addParam("APP_KEY_PUSH_TYPE", extraParams?.optString("type")).addParam("APP_KEY_PUSH_ID", extraParams?.optString("id")).addParam("APP_KEY_PUSH_URL",extraParams?.optString("url")).build().call()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs in finally so the page closes after routing and after a parse failure
                // alike.
                finish()
            }
        }
    }



}
