/*
 * Shows a floating toolbar for selected text, with copy, underline-line and note buttons and a
 * small arrow pointing at the selection. createControlPanel inflates the panel once per activity
 * and wires its buttons. move then places the panel above the selection start, below the selection
 * end, or centred on screen if neither fits. If move runs before the panel has been measured, it
 * saves the selection rectangles in fields and registers a layout listener that calls move again
 * with them. Every button runs a named action through Application and then hides the active popup.
 */
package org.geometerplus.android.fbreader

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.brarator.citicacademybase.user.GlobalUser
import com.pelletro.reader.R

import org.geometerplus.fbreader.fbreader.FBReaderApp

class SelectionPopupCustom(fbReader: FBReaderApp) : CustomPopupPanel(fbReader) {
    /**
     * Replays move with the saved selection rectangles once layout has happened; move unregisters
     * it on the first call that finds a measured width.
     */
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        move(selectionStartX, selectionStartY, selectionStartWidth, selectionStartHeight, selectionEndX, selectionEndY, selectionEndWidth, selectionEndHeight)
    }
    private var activity: FBReaderActivity? = null
    private lateinit var upRow: ImageView
    private lateinit var downRow: ImageView
    private var popHeight = 0
    private var rowWidth = 0
    /**
     * These eight fields are written only when move finds the panel unmeasured, and are read back
     * only by the layout listener.
     */
    private var selectionStartX = 0
    private var selectionStartY = 0
    private var selectionStartWidth = 0
    private var selectionStartHeight = 0
    private var selectionEndX = 0
    private var selectionEndY = 0
    private var selectionEndWidth = 0
    private var selectionEndHeight = 0


    override fun getId(): String {
        return SelectionPopupCustom.ID
    }

    override fun createControlPanel(activity: FBReaderActivity, root: ViewGroup) {
        // Reuses the existing panel when it was inflated for this same activity; a different
        // activity gets a freshly inflated panel.
        if (myWindow != null && activity == myWindow!!.context) {
            return
        }
        this.activity = activity
        // With attachToRoot set, inflate returns root itself, so the panel is looked up by id
        // inside it.
        myWindow = activity.layoutInflater.inflate(R.layout.reader_selection_panel_i, root, true).findViewById<View>(R.id.selection_panel) as SimplePopupWindow
        upRow = myWindow!!.findViewById<View>(R.id.selection_panel_up_ic) as ImageView
        downRow = myWindow!!.findViewById<View>(R.id.selection_panel_down_ic) as ImageView
        myWindow!!.findViewById<View>(R.id.selection_panel_copy).setOnClickListener { onCopyClick() }
        myWindow!!.findViewById<View>(R.id.selection_panel_line).setOnClickListener { onLineClick() }
        myWindow!!.findViewById<View>(R.id.selection_panel_note).setOnClickListener { onNoteClick() }

    }

    /**
     * Coordinates are in the parent view's space: start* describes the selection start and end*
     * the selection end, each as x, y, width and height.
     */
    fun move(selectionStartX: Int, selectionStartY: Int, selectionStartWidth: Int, selectionStartHeight: Int, selectionEndX: Int, selectionEndY: Int, selectionEndWidth: Int, selectionEndHeight: Int) {
        val window = myWindow ?: return
        // Until the first layout pass the measured width is 0, so no position could be computed;
        // the call is deferred instead.
        if (window.getMeasuredWidth() == 0) {
            this.selectionStartX = selectionStartX
            this.selectionStartY = selectionStartY
            this.selectionStartWidth = selectionStartWidth
            this.selectionStartHeight = selectionStartHeight
            this.selectionEndX = selectionEndX
            this.selectionEndY = selectionEndY
            this.selectionEndWidth = selectionEndWidth
            this.selectionEndHeight = selectionEndHeight
            window.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
            return
        } else {
            window.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        // The parent view's size serves as the screen bounds for clamping and centring.
        val screenHeight = (window.getParent() as View).height
        val screenWidth = (window.getParent() as View).width
        val rowWidth = upRow.width
        val rowHeight = upRow.height
        val popWidth = window.getMeasuredWidth()
        // Subtracts the arrow height so popHeight is only the panel body.
        val popHeight = window.getMeasuredHeight() - rowHeight
        val popMargin = reader.textView.popupMenuMargin
        // The selection must start at least this far down to fit the panel above it; for example,
        // with popHeight 120 and topMargin 40, selectionStartY must be 160 or more.
        val textTopPadding = popHeight + reader.textView.topMargin


        if (selectionStartY >= textTopPadding) { // 选文上方空间足够
            // 显示在上方
            window.setY((selectionStartY - popHeight - selectionStartHeight / 6).toFloat())
            // Centres the panel on the first selected glyph, clamped to the margins: with popWidth
            // 400, popMargin 20 and screenWidth 1080, a centre below 210 gives x = 20, one above
            // 870 gives x = 660, and anything else gives centre - 200.
            val selectionX = selectionStartX + selectionStartWidth / 2
            if (selectionX < popWidth / 2 + popMargin / 2) {
                window.setX(popMargin.toFloat())
            } else if (selectionX > screenWidth - popWidth / 2 - popMargin / 2) {
                window.setX((screenWidth - popWidth - popMargin).toFloat())
            } else {
                window.setX((selectionX - popWidth / 2).toFloat())
            }
            // Converts the glyph centre into the panel's own coordinates, minus half the arrow
            // width; with centre 100, panel x 20 and arrow width 24, the arrow goes at 68 and
            // points down, toward text below the panel.
            rowMove(false, (selectionX - window.getX() - rowWidth / 2).toInt())
        } else if (selectionEndY + selectionEndHeight <= screenHeight - reader.textView.bottomMargin - popHeight) {
            // 选文结束位置在弹窗下方，显示在下方
            window.setY((selectionEndY + selectionEndHeight + selectionStartHeight / 8).toFloat())
            // Uses the same clamping as above, but centred on the last selected glyph.
            var selectionX = selectionEndX + selectionEndWidth / 2
            if (selectionX < popWidth / 2 + popMargin / 2) {
                window.setX(popMargin.toFloat())
            } else if (selectionX > screenWidth - popWidth / 2 - popMargin / 2) {
                window.setX((screenWidth - popWidth - popMargin).toFloat())
            } else {
                window.setX((selectionX - popWidth / 2).toFloat())
            }

            // 箭头对准选文位置
            selectionX = selectionEndX + selectionEndWidth / 2
            // The panel sits under the selection, so the upward arrow is shown.
            rowMove(true, (selectionX - window.getX() - rowWidth / 2).toInt())
        } else {
            // Neither side has room, so the whole panel, arrow included, is centred in the parent.
            window.setX((screenWidth - window.getMeasuredWidth()) / 2f)
            window.setY((screenHeight - window.getMeasuredHeight()) / 2f)
            rowMove(false, (screenWidth / 2 - window.getX() - rowWidth / 2).toInt())// 箭头放在弹窗水平正中间
        }

    }

    /**
     * 移动弹窗箭头位置
     *
     * @param isUp     true-指向上方，false-指向下方
     * @param leftSelf 箭头位置相对于弹窗的X坐标
     */
    private fun rowMove(isUp: Boolean, leftSelf: Int) {
        // Only one arrow is visible at a time; the other is GONE so it takes no space in the
        // panel.
        val view: View
        if (isUp) {
            downRow.visibility = View.GONE
            upRow.visibility = View.VISIBLE
            view = upRow
        } else {
            downRow.visibility = View.VISIBLE
            upRow.visibility = View.GONE
            view = downRow
        }
        // The x is relative to the arrow's container inside the panel.
        view.setX(leftSelf.toFloat())
    }


    fun onCopyClick() {
        Application.runAction("selectionCopyToClipboard")
        Application.hideActivePopup()
    }

    fun onLineClick() {
        Application.runAction("selectionBookmarkLine")
        Application.hideActivePopup()
    }

    fun onNoteClick() {
        Application.runAction("selectionBookmarkNote")
        Application.hideActivePopup()
    }

    /**
     * Sharing needs a logged-in user; otherwise the login action runs instead, and the popup is
     * hidden in both cases.
     */
    fun onShareClick() {
        if (hasLogined()) {
            Application.runAction("selectionShare")
        } else {
            Application.runAction("login")
        }

        Application.hideActivePopup()
    }

    fun onSearchClick() {
        // Passes the selected text as a parameter, but BaiduSearchAction reads the selection from
        // textView itself and ignores it.
        Application.runAction("baiduSearch", reader.textView.selectedSnippet.text)
        Application.hideActivePopup()
    }

    /**
     * Logged in means a user bean exists and its token is non-empty.
     */
    private fun hasLogined(): Boolean {
        return if (GlobalUser.getUserBean() != null) {
            !TextUtils.isEmpty(GlobalUser.getUserBean()?.token)
        } else {
            false
        }
    }

    /**
     * Nothing is refreshed here; the panel is positioned only through move.
     */
    override fun update() {

    }

    companion object {

        /**
         * Returned by getId to identify this panel.
         */
        const val ID = "SelectionPopupCustom"
    }
}
