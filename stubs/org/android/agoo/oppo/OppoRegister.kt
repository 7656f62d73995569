// Plain stand-in for the Umeng/agoo vendor push channel registrar (oppo, not served): a device vendor's push
// service that can't be had here; registering does nothing.
package org.android.agoo.oppo

import android.content.Context

object OppoRegister {
    @JvmStatic
    fun register(context: Context, appKey: String, appSecret: String) {}
}
