package com.brarator.citicacademybase

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shown at the top while the system permission prompt is open: which permission is asked for
 * (name) and why (msg). The caller cancels it once the answer comes.
 */
class PermissionNoticeDialog(context: Context, private val name: String, private val msg: String) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_permission_notice)
        findViewById<TextView>(R.id.dialog_title).text = name
        findViewById<TextView>(R.id.dialog_msg).text = msg
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
