/*
 * Robolectric tests of two shared dialogs shown over a plain activity. TwoButtonDialog shows its
 * title, message and button texts, reports each button click, stays open on back and hides the
 * left button with its divider. CustomProgressDialog shows a given or default message, updates it
 * while shown, ignores back, and must close when dismissed right after show, before any layout
 * pass.
 */
package com.brarator.citicacademybase.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.brarator.citicacademybase.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** B2; the permission notice is checked where the app shows it, in BaseActivityTest. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * JUnit creates the class once per test, so each test gets a fresh resumed activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun TextView.string() = text.toString()

    @Test fun twoButtonDialogShowsItsTextsAndReportsEachButton() {
        val clicks = mutableListOf<String>()
        // The right callback receives the dialog and checks that it is still showing, so a button
        // click does not dismiss it before reporting.
        val dialog = TwoButtonDialog(activity, false,
            onRightClick = { clicks += "right"; assertTrue(it.isShowing) },
            onLeftClick = { clicks += "left" })
        dialog.dialogTitle = "提示"
        dialog.dialogMsg = "确定删除这条笔记吗？"
        dialog.leftBtnText = "取消"
        dialog.rightBtnText = "删除"
        dialog.show()

        assertEquals("提示", dialog.dialog_title!!.string())
        assertEquals("确定删除这条笔记吗？", dialog.dialog_msg!!.string())
        assertEquals("取消", dialog.left_btn!!.string())
        assertEquals("删除", dialog.right_btn!!.string())
        dialog.left_btn!!.performClick()
        dialog.right_btn!!.performClick()
        assertEquals(listOf("left", "right"), clicks)
        // Not cancelable from outside: back leaves it open, only the caller dismisses it.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        // Hiding the left button also hides the divider between the buttons.
        dialog.showLeftBtn = false
        assertEquals(View.GONE, dialog.left_btn!!.visibility)
        assertEquals(View.GONE, dialog.button_center_line!!.visibility)
    }

    @Test fun progressDialogShowsItsMessageAndIgnoresBackUnlessCancelable() {
        val dialog = CustomProgressDialog(activity, "正在下载")
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val message = dialog.findViewById<TextView>(R.id.msg_tv)
        assertEquals("正在下载", message.string())
        // setMessage changes the same msg_tv of the shown dialog.
        dialog.setMessage("已下载 50%")
        assertEquals("已下载 50%", message.string())
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        assertFalse(dialog.isShowing)

        // Without a message argument the text falls back to the loading_string resource.
        val fromResource = CustomProgressDialog(activity)
        fromResource.show()
        assertEquals(activity.getString(R.string.loading_string), fromResource.findViewById<TextView>(R.id.msg_tv).string())
    }

    @Test fun progressDialogDismissedBeforeItsFirstLayoutCloses() {
        // a load that finishes at once: dismissed before the main looper ever lays the window out
        val dialog = CustomProgressDialog(activity)
        dialog.show()
        // No looper idle between show and dismiss, yet the dialog must end up closed.
        dialog.dismiss()
        assertFalse("the loading dialog is still showing", dialog.isShowing)
    }
}
