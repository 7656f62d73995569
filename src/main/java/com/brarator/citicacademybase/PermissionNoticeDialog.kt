package com.brarator.citicacademybase

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * Shown at the top of the screen while the system asks for a permission: it names the permission
 * and says what it is used for. The caller closes it once the answer is in.
 */
class PermissionNoticeDialog(
    context: Context,
    private val permissionName: String,
    private val permissionMsg: String
) : Dialog(context, R.style.CiticBaseDialogTheme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_permission_notice)
        findViewById<TextView>(R.id.dialog_title)?.text = permissionName
        findViewById<TextView>(R.id.dialog_msg)?.text = permissionMsg
        window?.run {
            setGravity(Gravity.TOP)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        setCanceledOnTouchOutside(false)
    }
}
