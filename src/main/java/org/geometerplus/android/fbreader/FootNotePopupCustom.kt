package org.geometerplus.android.fbreader

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.pelletro.reader.R

import org.geometerplus.fbreader.bookmodel.BookModel
import org.geometerplus.fbreader.fbreader.FBReaderApp

/**
 * Shows a footnote's text next to its reference: below it, or above when there is no room below. A tap
 * on the popup closes it.
 */
class FootNotePopupCustom(fbReader: FBReaderApp) : CustomPopupPanel(fbReader) {
    private lateinit var upRow: View
    private lateinit var downRow: View
    private lateinit var noteText: TextView

    override fun getId(): String {
        return "FootNotePopupCustom"
    }

    override fun createControlPanel(activity: FBReaderActivity, root: ViewGroup) {
        if (myWindow != null && activity == myWindow.context) {
            return
        }
        myWindow = activity.layoutInflater.inflate(R.layout.reader_footnote_panel_i, root, true)
                .findViewById<SimplePopupWindow>(R.id.footnote_panel)
        upRow = myWindow.findViewById(R.id.footnote_panel_up_ic)
        downRow = myWindow.findViewById(R.id.footnote_panel_down_ic)
        noteText = myWindow.findViewById(R.id.footnote_tv)
        myWindow.setOnClickListener { Application.hideActivePopup() }
    }

    override fun update() {}

    /**
     * The note is the paragraph the reference links to ("#paragraph").
     */
    fun setNote(namespaceId: String?) {
        val paragraph = BookModel.linkParagraph(namespaceId)
        val model = reader.textView.model
        if (myWindow == null || model == null || paragraph < 0 || paragraph >= model.paragraphsNumber) {
            return
        }
        noteText.text = model.getText(paragraph, 0, paragraph, model.getTextLengthInParagraph(paragraph))
    }

    /**
     * Places the popup under the reference (top to bottom are its lines), its arrow at xStart..xEnd's
     * centre; above it when the popup does not fit below.
     */
    fun move(xStart: Int, xEnd: Int, top: Int, bottom: Int) {
        val window = myWindow ?: return
        val parent = window.parent as View
        window.measure(View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST))
        val below = bottom + window.measuredHeight <= parent.height - reader.textView.bottomMargin
        window.y = (if (below) bottom else top - window.measuredHeight).toFloat()
        upRow.visibility = if (below) View.VISIBLE else View.GONE
        downRow.visibility = if (below) View.GONE else View.VISIBLE
        (if (below) upRow else downRow).x = ((xStart + xEnd) / 2 - window.x).toFloat()
    }
}
