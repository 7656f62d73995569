// Plain stand-in for the Umeng/agoo vendor push channel registrar (xiaomi, not served): a device vendor's push
// service that can't be had here; registering does nothing.
package org.android.agoo.xiaomi

import android.content.Context

object MiPushRegistar {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {}
}
