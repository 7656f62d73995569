/*
 * Checks whether the app may draw over other apps and opens the system page to grant it. On
 * failure, the exception is reported through CC and a toast explains the manual steps.
 */
package com.brarator.floatwindowpermission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import com.billy.cc.core.component.CC

object FloatWindowManager {
    @JvmStatic
    fun checkOverLayPermission(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    @JvmStatic
    fun applyPermission(context: Context) {
        try {
            // This string matches the platform's manage-overlay action; the package URI opens this
            // app's entry.
            val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (e: Exception) {
            CC.obtainBuilder("bugly")
                .setActionName("BUGLYACTION_postCatchedException")
                .addParam("BUGLYACTION_postCatchedException", e)
                .build().callAsync()
            e.printStackTrace()
            Toast.makeText(
                context,
                "请手动打开系统设置页面，找到中信书院，勾选【显示悬浮窗】权限。",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
