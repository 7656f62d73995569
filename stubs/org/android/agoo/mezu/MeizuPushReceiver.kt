// Plain stand-in for the Umeng/agoo Meizu push receiver (not served): receives nothing here.
package org.android.agoo.mezu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class MeizuPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}
