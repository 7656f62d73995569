// Plain stand-in for Umeng's carrier number verification SDK (com.umeng.umverify, not served): token callbacks.
package com.umeng.umverify.listener

interface UMTokenResultListener {
    fun onTokenSuccess(ret: String)
    fun onTokenFailed(ret: String)
}
