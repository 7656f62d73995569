package com.pelletro.player.audioplayservice.audioplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * Registers a receiver for the app's own broadcasts; from API 33 a receiver for non-system
 * broadcasts must say whether other apps may reach it, and these stay inside the app.
 */
object ReceiverUtils {
    @JvmStatic
    fun registerCompatReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
