// Plain stand-in for Umeng push (not usable here, see PushAgent): the screen a vendor channel opens for a tap
// on its notification; the message reaches onMessage once the screen has started, and again with each new
// intent.
package com.umeng.message

import android.app.Activity
import android.content.Intent

open class UmengNotifyClickActivity : Activity() {
    private var delivered = false

    override fun onStart() {
        super.onStart()
        if (!delivered) {
            delivered = true
            onMessage(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onMessage(intent)
    }

    open fun onMessage(intent: Intent?) {}
}
