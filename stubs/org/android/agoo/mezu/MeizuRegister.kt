// Plain stand-in for the Umeng/agoo vendor push channel registrar (mezu, not served): a device vendor's push
// service that can't be had here; registering does nothing.
package org.android.agoo.mezu

import android.content.Context

object MeizuRegister {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) {}
}
