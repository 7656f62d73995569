/*
 * Shows a modal download dialog with a circular progress view and percentage text. Its cancel
 * button runs the caller's callback and then cancels the dialog.
 */
package com.pelletro.tob.reader

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.brarator.citicacademybase.R

class DownloadEBookDialog(context: Context, private val onCancelClick: () -> Unit) :
    Dialog(context, R.style.CiticBaseDialogTheme) {

    private var cancel: View? = null
    private var download_view: EBookDownloadView? = null
    private var msg: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.pelletro.tob.R.layout.dialog_download_ebook)

        cancel = findViewById(com.pelletro.tob.R.id.cancel)
        download_view = findViewById(com.pelletro.tob.R.id.download_view)
        msg = findViewById(com.pelletro.tob.R.id.msg)
        setCanceledOnTouchOutside(false)

        cancel?.setOnClickListener {
            // The callback runs before cancel(), so it executes while the dialog is still showing.
            onCancelClick.invoke()
            cancel()
        }
    }

    /**
     * Left empty so the back key does not close the dialog. With outside touches also disabled,
     * closing is left to the cancel button or the caller.
     */
    override fun onBackPressed() {
    }

    /**
     * Expects a fraction from 0 to 1: 0.456 sets the ring and shows 45%, because toInt truncates.
     * The views are null before onCreate, so earlier calls change nothing.
     */
    fun setDownloadProgress(progress: Float) {
        download_view?.progress = progress
        msg?.text = "${(progress * 100).toInt()}%"
    }
}
