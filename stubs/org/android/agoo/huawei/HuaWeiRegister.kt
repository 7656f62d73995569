// Plain stand-in for the Umeng/agoo vendor push channel registrar (huawei, not served): a device vendor's push
// service that can't be had here; registering does nothing.
package org.android.agoo.huawei

import android.content.Context

object HuaWeiRegister {
    @JvmStatic
    fun register(application: android.app.Application) {}
}
