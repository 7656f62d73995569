// Plain stand-in for Umeng push (com.umeng.umsdk:push 6.0.1 is served but lacks the members the app calls and
// needs native channel libraries): registration callback.
package com.umeng.message

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(code: String, message: String)
}
