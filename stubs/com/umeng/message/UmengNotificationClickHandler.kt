// Plain stand-in for Umeng push (not usable here, see PushAgent): what a tap on a notification with a custom
// action runs.
package com.umeng.message

import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {
    open fun dealWithCustomAction(context: Context?, msg: UMessage?) {}
}
