// Plain stand-in for the Umeng/agoo vendor push channel registrar (vivo, not served): a device vendor's push
// service that can't be had here; registering does nothing.
package org.android.agoo.vivo

import android.content.Context

object VivoRegister {
    @JvmStatic
    fun register(context: Context) {}
}
