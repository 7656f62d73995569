/*
 * Shows a loading dialog with an optional message line. onCreate inflates the layout and shows or
 * hides the message view depending on whether the message is empty, and setMessage later updates
 * that same view. show skips a finishing Activity, and dismiss acts only when the window's decor
 * view is attached or has a parent.
 */
package com.brarator.citicacademybase.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.view.ViewCompat

import com.brarator.citicacademybase.R

class CustomProgressDialog(context: Context, private var message: String?, private val cancelable: Boolean = false) :
        Dialog(context, R.style.CiticBaseDialogTheme) {

    /**
     * Stays null until onCreate runs. A setMessage call made earlier only stores the text, and
     * onCreate applies it.
     */
    var msg_tv: TextView? = null

    /**
     * This constructor is always non-cancelable and takes its text from a string resource,
     * loading_string by default.
     */
    constructor(context: Context, @StringRes message: Int = R.string.loading_string)
            : this(context, context.getString(message), false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(cancelable)
        setContentView(R.layout.base_dialog_progress_layout)
        msg_tv = findViewById(R.id.msg_tv) as TextView?
        if (!TextUtils.isEmpty(message)) {
            msg_tv?.visibility = View.VISIBLE
            msg_tv?.text = message
        } else {
            msg_tv?.visibility = View.GONE
        }

    }

    override fun dismiss() {
        val window = window
        if (window != null) {
            val decorView = window.decorView
            // When the decor view is neither attached nor parented, the dismiss call is dropped
            // silently.
            if (decorView != null && (ViewCompat.isAttachedToWindow(decorView) || decorView.parent != null)) {
                super.dismiss()
            }
        }
    }

    /**
     * Unlike onCreate, this makes the view visible even when msg is empty.
     */
    fun setMessage(msg: String) {
        message = msg
        msg_tv?.visibility = View.VISIBLE
        msg_tv?.text = msg
    }

    override fun show() {

        // A finishing Activity can no longer host a window, so show is skipped there. Dialog wraps
        // the given context in a theme wrapper, so the Activity is that wrapper's base.
        val activity = (context as? ContextWrapper)?.baseContext as? Activity
        if (activity != null) {
            if (!activity.isFinishing)
                super.show()
        } else {
            super.show()
        }

    }

}
