/*
 * Shows a short toast with a custom inflated layout near the top of the screen. It uses the
 * application instance as its Context, so callers need no Activity.
 */
package com.brarator.citicacademybase.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.application.CiticApplication

/**
 * 自定义Toast
 */
@Suppress("unused")
object ToastUtils {

    @JvmStatic
    fun showShortToast(text: String?) {
        val context: Context = CiticApplication.instance
        val view = LayoutInflater.from(context).inflate(R.layout.base_layout_toast, null)
        view.findViewById<TextView>(R.id.toast_text).text = text
        val toast = Toast(context)
        // The offset is 44 dp converted to pixels for this device.
        toast.setGravity(Gravity.TOP, 0, context.dp2px(44).toInt())
        toast.duration = Toast.LENGTH_SHORT
        toast.view = view
        toast.show()
    }
}
