// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): pre-fetch callbacks.
package com.umeng.umverify.listener

interface UMPreLoginResultListener {
    fun onTokenSuccess(vendor: String)
    fun onTokenFailed(vendor: String, ret: String)
}
