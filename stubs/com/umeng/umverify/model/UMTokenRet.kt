// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): the JSON answer
// {code, msg, token} that the callbacks carry.
package com.umeng.umverify.model

import org.json.JSONObject

class UMTokenRet(var code: String? = null, var msg: String? = null, var token: String? = null) {

    fun toJsonString(): String = JSONObject().put("code", code).put("msg", msg).put("token", token).toString()

    companion object {
        @JvmStatic
        fun fromJson(json: String?): UMTokenRet? = try {
            val o = JSONObject(json ?: "")
            UMTokenRet(o.optString("code"), o.optString("msg"), o.optString("token", null))
        } catch (e: Exception) {
            null
        }
    }
}
