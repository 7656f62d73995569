/*
 * Positions a popup menu beside a text selection in the reader, above it when there is room and
 * otherwise below it, and points a small arrow at the selection. move takes the start and end
 * selection rectangles. If the window has no measured width yet, move stores them and retries from
 * a global layout listener, which it removes once a measured pass runs. rowMove then shows one of
 * the two arrow images at the computed offset. Each click handler runs a named reader action on
 * the bookmark given to setBookmark and then hides the active popup.
 */
package org.geometerplus.android.fbreader

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.brarator.citicacademybase.user.GlobalUser
import com.pelletro.reader.R

import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.fbreader.BookmarkHighlighting
import org.geometerplus.fbreader.fbreader.FBReaderApp

class MenuPop(fbReader: FBReaderApp) : CustomPopupPanel(fbReader) {

    private var activity: FBReaderActivity? = null
    private var bookmark: Bookmark? = null
    private var bookmarkHighlighting: BookmarkHighlighting? = null
    /**
     * Stored copy of move's arguments, replayed by onGlobalLayoutListener when the window could
     * not be measured yet.
     */
    private var selectionStartX = 0
    private var selectionStartY = 0
    private var selectionStartWidth = 0
    private var selectionStartHeight = 0
    private var selectionEndX = 0
    private var selectionEndY = 0
    private var selectionEndWidth = 0
    private var selectionEndHeight = 0
    private var popHeight = 0
    private var rowWidth = 0
    /**
     * Arrows are only assigned in createControlPanel, so move must not reach them before that
     * call. upRow shows when the menu sits below the selection, and downRow when it sits above or
     * in the centre.
     */
    private lateinit var upRow: ImageView
    private lateinit var downRow: ImageView

    /**
     * The id comes from the class, so every MenuPop instance reports the same id.
     */
    override fun getId(): String {
        return MenuPop::class.java.toString()
    }

    override fun createControlPanel(activity: FBReaderActivity, root: ViewGroup) {
        this.activity = activity
        // The inflated window is reused for the same activity; a different activity inflates it
        // again.
        if (myWindow != null && activity == myWindow.context) {
            return
        }
        myWindow = activity.layoutInflater.inflate(R.layout.reader_fbreader_note_menu, root, true)
                .findViewById<SimplePopupWindow>(R.id.menu_panel)
        upRow = myWindow.findViewById<ImageView>(R.id.selection_panel_up_ic)
        downRow = myWindow.findViewById<ImageView>(R.id.selection_panel_down_ic)
        myWindow.findViewById<View>(R.id.selection_panel_copy).setOnClickListener { onCopyClick() }
        myWindow.findViewById<View>(R.id.selection_panel_line).setOnClickListener { onLineClick() }
        myWindow.findViewById<View>(R.id.selection_panel_note).setOnClickListener { onNoteClick() }
    }

    override fun update() {}

    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                move(selectionStartX,
                        selectionStartY,
                        selectionStartWidth,
                        selectionStartHeight,
                        selectionEndX,
                        selectionEndY,
                        selectionEndWidth,
                        selectionEndHeight)
            }

    fun move(
            selectionStartX: Int,
            selectionStartY: Int,
            selectionStartWidth: Int,
            selectionStartHeight: Int,
            selectionEndX: Int,
            selectionEndY: Int,
            selectionEndWidth: Int,
            selectionEndHeight: Int
    ) {
        // 获取后，立即调用move会有异常
        // 所以，在该步骤中，获取window的宽高会为0
        // 可以发现第一次发生该情况无可避免
        // 只能是在setVisibility后，第一时间再次调用，使之显示正常
        // 或是等待整体父布局的GlobalLayout回调再处理
        if (myWindow == null) {
            return
        }
        // A zero width means the window has not been laid out yet, so the position cannot be
        // computed.
        if (myWindow.measuredWidth == 0) {
            this.selectionStartX = selectionStartX
            this.selectionStartY = selectionStartY
            this.selectionStartWidth = selectionStartWidth
            this.selectionStartHeight = selectionStartHeight
            this.selectionEndX = selectionEndX
            this.selectionEndY = selectionEndY
            this.selectionEndWidth = selectionEndWidth
            this.selectionEndHeight = selectionEndHeight
            myWindow.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        } else {
            // The listener is removed first so later layout passes do not reposition the menu
            // again.
            myWindow.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            val screenHeight = (myWindow.parent as View).height
            val screenWidth = (myWindow.parent as View).width
            var x = 0
            var position = false
            val rowWidth = upRow.width
            val rowHeight = upRow.height
            val width = myWindow.measuredWidth
            // The arrow's height is left out, so only the menu body counts when fitting above or
            // below.
            val height = myWindow.measuredHeight - rowHeight
            val margin = getReader().textView.popupMenuMargin
            // With height 120 and a top margin of 40, the selection must start at y 160 or lower
            // on screen for the menu to open upward.
            val wantBottomYStart = height + getReader().textView.topMargin
            if (selectionStartY >= wantBottomYStart) {
                // 朝上
                var y = selectionStartY - height - selectionStartHeight / 6
                // For selectionStartY 500, height 120 and selectionStartHeight 48, y is 500 - 120
                // - 8 = 372.
                myWindow.y = y.toFloat()
                // Horizontal clamp: with width 300, margin 20 and screenWidth 1080, a selection
                // centre below 160 pins x to 20. A centre above 920 pins x to 760. Otherwise the
                // menu is centred on the selection.
                var windowHalfWidth = selectionStartX + (selectionStartWidth / 2)
                var startCenter = width / 2
                var mar = margin / 2
                // 仅设置margin
                if (windowHalfWidth < (startCenter + mar)) {
                    myWindow.x = margin.toFloat()
                } else if (windowHalfWidth > (screenWidth - startCenter - mar)) {
                    myWindow.x = (screenWidth - width - margin).toFloat()
                } else {
                    // 以中心点为参照
                    var windowCenterY = selectionStartX + (selectionStartWidth / 2) - (width / 2)
                    myWindow.x = windowCenterY.toFloat()
                }
                // 小三角所在位置
                x = ((selectionStartX + (selectionStartWidth / 2)) - myWindow.x - (rowWidth / 2)).toInt()
            } else {
                // 朝下
                var y = selectionEndY + selectionEndHeight
                // If the menu would pass the bottom margin, it is centred in the parent. position
                // then stays false, so the lower arrow shows.
                if (y > screenHeight - getReader().textView.bottomMargin - height) {
                    // overflow base observer
                    myWindow.x = (screenWidth - myWindow.measuredWidth) / 2f
                    myWindow.y = (screenHeight - myWindow.measuredHeight) / 2f
                    // In the centred case the arrow points at the screen's horizontal middle
                    // rather than at the selection.
                    x = (screenWidth / 2 - myWindow.x - (rowWidth / 2)).toInt()
                } else {
                    myWindow.y = y.toFloat() + selectionStartHeight / 8
                    // position true marks the menu as below the selection, so rowMove shows the
                    // upper arrow.
                    position = true
                    var windowHalfWidth = selectionEndX + (selectionEndWidth / 2)
                    var startCenter = width / 2
                    var mar = margin / 2
                    // 仅设置margin
                    if (windowHalfWidth < (startCenter + mar)) {
                        myWindow.x = margin.toFloat()
                    } else if (windowHalfWidth > (screenWidth - startCenter - mar)) {
                        myWindow.x = (screenWidth - width - margin).toFloat()
                    } else {
                        myWindow.x = (selectionEndX + (selectionEndWidth / 2) - (width / 2)).toFloat()
                    }
                    // The arrow offset is relative to the window: a selection centre of 100,
                    // window x 20 and arrow width 30 give 65.
                    x = (selectionEndX + (selectionEndWidth / 2) - myWindow.x - (rowWidth / 2)).toInt()
                }
            }
            rowMove(position, x)
        }
    }

    /**
     * Shows exactly one arrow and hides the other, then sets the visible one's x from the offset
     * move computed.
     */
    private fun rowMove(position: Boolean, x: Int) {
        // true：菜单在选区下方，显示上方小三角；false：显示下方小三角
        var view = if (position) {
            downRow.visibility = View.GONE
            upRow.visibility = View.VISIBLE
            upRow
        } else {
            downRow.visibility = View.VISIBLE
            upRow.visibility = View.GONE
            downRow
        }
        view.x = x.toFloat()
    }

    /**
     * The handlers pass only the bookmark, which stays null until this is called.
     */
    fun setBookmark(bookmarkHighlighting: BookmarkHighlighting) {
        this.bookmarkHighlighting = bookmarkHighlighting
        this.bookmark = bookmarkHighlighting.Bookmark
    }

    fun onCopyClick() {
        // Each handler passes an action name and the bookmark to Application, then closes the
        // popup whether or not the action ran.
        Application.runAction(
            "selectionCopyToClipboard",
            bookmark
        )
        Application!!.hideActivePopup()
    }

    fun onLineClick() {
        // The line button runs the deleteBookmark action.
        Application.runAction(
            "deleteBookmark",
            bookmark
        )
        Application!!.hideActivePopup()
    }

    fun onNoteClick() {
        Application.runAction("editNote", bookmark)
        Application!!.hideActivePopup()
    }

    fun onShareClick() {
        // Sharing needs a user with a non-empty token; otherwise the login action runs instead.
        if (GlobalUser.getUserBean() != null &&
                !GlobalUser.getUserBean()?.token.isNullOrEmpty()) {
            Application.runAction(
                    "selectionShare",
                    bookmark
            )
        } else {
            Application.runAction("login")
        }
        Application!!.hideActivePopup()
    }

    fun onSearchClick() {
        // Only the bookmark's original text is passed, or null when no bookmark is set.
        Application.runAction(
            "baiduSearch",
            bookmark?.originalText
        )
        Application!!.hideActivePopup()
    }
}
