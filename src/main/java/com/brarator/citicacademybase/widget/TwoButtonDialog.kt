/*
 * A dialog with an optional title, a message and one or two buttons, whose texts and looks can be
 * set before or after it is shown. Each property setter stores its value and updates the matching
 * view if it already exists. onCreate inflates the layout, finds the views and re-applies every
 * stored value, so settings made before show() still take effect. Button taps pass the dialog to
 * the callbacks, which must dismiss it themselves. outCancel controls both outside-touch and
 * back-key cancelling.
 */
package com.brarator.citicacademybase.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.dp2px

class TwoButtonDialog(
    context: Context,
    private val outCancel: Boolean,
    var onRightClick: ((dialog: TwoButtonDialog) -> Unit)? = null,
    var onLeftClick: ((dialog: TwoButtonDialog) -> Unit)? = null
) : Dialog(context, R.style.CiticBaseDialogTheme) {

    /**
     * A null or empty title hides the title view instead of showing blank space.
     */
    var dialogTitle: String? = null
        set(value) {
            field = value
            if (TextUtils.isEmpty(value)) {
                dialog_title?.visibility = View.GONE
            } else {
                dialog_title?.text = value
                dialog_title?.visibility = View.VISIBLE
            }
        }


    /**
     * The text is written even when empty, but the view is hidden for null or empty values.
     */
    var dialogMsg: CharSequence? = null
        set(value) {
            dialog_msg?.text = value
            field = value
            if (TextUtils.isEmpty(value)) {
                dialog_msg?.visibility = View.GONE
            } else {
                dialog_msg?.visibility = View.VISIBLE
            }
        }

    /**
     * A packed color int; null keeps the layout's color.
     */
    var rightBtnTextColor: Int? = null
        set(value) {
            field = value
            value?.let { right_btn?.setTextColor(it) }
        }
    /**
     * Set after creation, null clears the button text, whereas onCreate skips empty values and
     * keeps the layout's default text.
     */
    var leftBtnText: String? = null
        set(value) {
            field = value
            left_btn?.text = value
        }
    var rightBtnText: String? = null
        set(value) {
            field = value
            right_btn?.text = value
        }
    /**
     * These stay null until onCreate, so the setters' safe calls do nothing before then.
     */
    var right_btn: TextView? = null
    var left_btn: TextView? = null
    var dialog_msg: TextView? = null
    var dialog_title: TextView? = null
    var button_center_line: View? = null
    /**
     * Without the left button, the divider is hidden too and the right button gets the
     * single-button background; onCreate repeats this branch.
     */
    var showLeftBtn: Boolean = true
        set(value) {
            field = value
            if (value) {
                left_btn?.visibility = View.VISIBLE
                button_center_line?.visibility = View.VISIBLE
                right_btn?.setBackgroundResource(R.drawable.base_dialog_right_btn_bg)
            } else {
                left_btn?.visibility = View.GONE
                button_center_line?.visibility = View.GONE
                right_btn?.setBackgroundResource(R.drawable.base_dialog_one_btn_bg)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(android.R.style.Animation_Dialog)
        setContentView(R.layout.base_dialog_two_button)
        left_btn = this.findViewById(R.id.left_btn)
        right_btn = this.findViewById(R.id.right_btn)
        dialog_msg = this.findViewById(R.id.dialog_msg)
        dialog_title = this.findViewById(R.id.dialog_title)
        button_center_line = this.findViewById(R.id.button_center_line)
        // Fixed dialog width of 295dp
        window?.run {
            // This local shadows the window property; the attributes must be written back with
            // setAttributes for the width to apply.
            val window = this@TwoButtonDialog.window?.attributes
            window?.width = this@TwoButtonDialog.context.dp2px(295).toInt()
            setAttributes(window)
        }
        // Values set before creation reached only the fields, so they are applied to the views
        // here.
        dialog_msg?.text = dialogMsg
        if (TextUtils.isEmpty(dialogTitle)) {
            dialog_title?.visibility = View.GONE
        } else {
            dialog_title?.text = dialogTitle
            dialog_title?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(leftBtnText)) {
            left_btn?.text = leftBtnText
        }
        if (!TextUtils.isEmpty(rightBtnText)) {
            right_btn?.text = rightBtnText
        }
        rightBtnTextColor?.let { right_btn?.setTextColor(it) }
        if (showLeftBtn) {
            left_btn?.visibility = View.VISIBLE
            button_center_line?.visibility = View.VISIBLE
            right_btn?.setBackgroundResource(R.drawable.base_dialog_right_btn_bg)
        } else {
            left_btn?.visibility = View.GONE
            button_center_line?.visibility = View.GONE
            right_btn?.setBackgroundResource(R.drawable.base_dialog_one_btn_bg)
        }
        left_btn?.run {
            // Taps only invoke the callback; nothing here dismisses the dialog.
            setOnClickListener {
                onLeftClick?.invoke(this@TwoButtonDialog)
            }
        }
        right_btn?.run {
            setOnClickListener {
                onRightClick?.invoke(this@TwoButtonDialog)
            }
        }
        // With outCancel false, neither outside taps nor the back key close the dialog, so only
        // code can.
        this.setCanceledOnTouchOutside(outCancel)

    }

    /**
     * The back key is ignored unless outCancel is true.
     */
    override fun onBackPressed() {
        if (outCancel)
            super.onBackPressed()
    }


}
