/*
 * Shows a bookmark's note text and its original quoted text in a fixed-width dialog, with delete,
 * edit and copy actions. Each action passes the bookmark to a named FBReaderApp action through
 * runAction and then cancels this dialog. Delete first opens a ReaderTwoButtonIconDialog, and the
 * deletion runs only from that dialog's right-button callback. Tapping outside the dialog also
 * dismisses it.
 */
package com.pelletro.reader.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.Utils
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

class NoteDialog(private val activity: Activity, private val bookmark: Bookmark) : Dialog(activity,R.style.CiticBaseDialogTheme) {

    private var note_text: TextView? = null
    private var note_origin_text: TextView? = null
    private var note_delete: View? = null
    private var note_edit: View? = null
    private var note_copy: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(android.R.style.Animation_Dialog)
        setContentView(com.pelletro.reader.R.layout.reader_dialog_note)
        note_text = findViewById(com.pelletro.reader.R.id.note_text)
        note_origin_text = findViewById(com.pelletro.reader.R.id.note_origin_text)
        note_delete = findViewById(com.pelletro.reader.R.id.note_delete)
        note_edit = findViewById(com.pelletro.reader.R.id.note_edit)
        note_copy = findViewById(com.pelletro.reader.R.id.note_copy)

        val lp = window?.attributes
        // The window width is 311 dp converted to pixels by Utils.dip2px, so the dialog keeps the
        // same physical width across screen densities.
        lp?.width = Utils.dip2px(context,311f)
        window?.attributes = lp
        note_text?.text = bookmark.text
        note_origin_text?.text = bookmark.originalText

        note_delete?.setOnClickListener {
            // The confirmation dialog receives the current colour profile name. Its second
            // callback only cancels, so declining leaves the bookmark in place. This note dialog
            // is cancelled right after the confirmation is shown.
            ReaderTwoButtonIconDialog(activity,(ZLApplication.Instance() as FBReaderApp).ViewOptions.ColorProfileName.value,false,{
                (ZLApplication.Instance() as FBReaderApp).runAction("deleteBookmark",bookmark)
                it.cancel()
            },{
                it.cancel()
            }).also {
                it.show()
                it.titleText = "确定删除笔记？"
                it.leftBtnText = "取消"
                it.rightBtnText = "删除"
            }
            cancel()
        }
        note_edit?.setOnClickListener {
            (ZLApplication.Instance() as FBReaderApp).runAction("editNote",bookmark)
            cancel()
        }
        note_copy?.setOnClickListener {
            (ZLApplication.Instance() as FBReaderApp).runAction("selectionCopyToClipboard",bookmark)
            cancel()
        }

        setCanceledOnTouchOutside(true)

    }


}
