/*
 * Robolectric tests for the shared page base classes. A BaseActivity subclass is driven through
 * its main, loading, error and empty states, its back button and its permission flow with the
 * notice dialog, and a BaseFragment is checked for handing its mini player slot to the app. The
 * test application subclass records each container passed to showAudioPreView, so a test can check
 * which slot a page offered and how often. Each activity comes from setup(), which runs create,
 * start and resume before the test touches it.
 */
package com.brarator.citicacademybase

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarator.citicacademybase.application.CiticApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseActivityTest.App::class)
class BaseActivityTest {

    /** The app puts its mini player into the slot that each resumed page hands it. */
    class App : CiticApplication() {
        /**
         * Entries accumulate in call order and a null container adds nothing, so the list's length
         * counts real hand-offs.
         */
        val miniPlayerSlots = mutableListOf<ViewGroup>()
        override fun showAudioPreView(container: ViewGroup?) {
            container?.let { miniPlayerSlots += it }
        }
    }

    /** A page built on BaseActivity the way the app's screens are: a content layout and a retry. */
    class PageActivity : BaseActivity() {
        var retries = 0
        /**
         * Any layout would do as content; this one has msg_tv, which the first test looks up to
         * find where the page's layout was placed.
         */
        override fun getLayoutId() = R.layout.base_dialog_progress_layout
        override fun retry() {
            retries++
        }
    }

    /**
     * Checks only the view's own visibility flag, so a VISIBLE child inside a GONE parent still
     * counts as shown.
     */
    private fun PageActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test fun pageSwitchesBetweenMainLoadingErrorAndEmptyAndRetries() {
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        // The page's own layout sits in the main frame, and the activity is registered with the app.
        val content = activity.findViewById<View>(R.id.msg_tv)
        // msg_tv's parent is the inflated layout's root, and that root's parent must be the
        // base_layout_main frame.
        assertEquals(activity.findViewById<View>(R.id.base_layout_main), content.parent.parent)
        assertTrue(CiticApplication.instance.activityList.contains(activity))
        // After setup the app has received this page's mini_player_root exactly once.
        assertEquals(listOf(activity.findViewById<ViewGroup>(R.id.mini_player_root)), (CiticApplication.instance as App).miniPlayerSlots)

        activity.showLoading()
        assertTrue(activity.shown(R.id.base_layout_loading) && activity.shown(R.id.base_appbar))
        assertFalse(activity.shown(R.id.base_layout_main) || activity.shown(R.id.base_layout_error_or_empty))

        activity.showError()
        assertTrue(activity.shown(R.id.base_layout_error_or_empty))
        assertFalse(activity.shown(R.id.base_layout_loading))
        // Error and empty share one frame and one text view; only the text differs, the base_error
        // string here and an empty string after showEmpty.
        assertEquals(activity.getString(R.string.base_error), activity.findViewById<TextView>(R.id.base_layout_text).text.toString())
        // The frame's button calls the subclass's retry(), counted once here.
        activity.findViewById<View>(R.id.base_layout_botton).performClick()
        assertEquals(1, activity.retries)

        activity.showEmpty()
        assertTrue(activity.shown(R.id.base_layout_error_or_empty))
        assertEquals("", activity.findViewById<TextView>(R.id.base_layout_text).text.toString())

        activity.showMain()
        assertTrue(activity.shown(R.id.base_layout_main))
        // Unlike loading, the main state hides the app bar too.
        assertFalse(activity.shown(R.id.base_appbar) || activity.shown(R.id.base_layout_error_or_empty))

        // The base_back button finishes the activity; isFinishing turns true without any lifecycle
        // step being driven.
        activity.findViewById<View>(R.id.base_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test fun permissionRequestShowsTheNoticeFirstThenReportsTheAnswer() {
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        val answers = mutableListOf<String>()
        // The two trailing strings become the notice dialog's title and message, read back from
        // its views below.
        activity.rxPermissions(arrayOf(Manifest.permission.CAMERA), { answers += "granted" }, { answers += "denied" },
            "相机权限", "用于拍摄笔记配图")

        val notice = ShadowDialog.getLatestDialog()
        assertTrue(notice is PermissionNoticeDialog && notice.isShowing)
        assertEquals("相机权限", notice.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertEquals("用于拍摄笔记配图", notice.findViewById<TextView>(R.id.dialog_msg).text.toString())
        // The system prompt is asked while the notice shows; the answer closes the notice.
        val request = shadowOf(activity).lastRequestedPermission
        // The shadow records the system request, so the test can answer with its request code
        // instead of a real prompt.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // No callback has run yet: the answer only arrives through onRequestPermissionsResult.
        assertTrue(answers.isEmpty())

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Idling the main looper lets any work posted by the result handling run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("granted"), answers)
        assertFalse(notice.isShowing)

        // a dismissed system prompt answers with empty results: no grant
        val other = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        other.rxPermissions(arrayOf(Manifest.permission.CAMERA), { answers += "granted" }, { answers += "denied" },
            "相机权限", "用于拍摄笔记配图")
        // Empty permission and result arrays must count as a denial, never as a grant.
        other.onRequestPermissionsResult(shadowOf(other).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        shadowOf(Looper.getMainLooper()).idle()
        // The shared list now holds the first activity's grant followed by the second activity's
        // denial.
        assertEquals(listOf("granted", "denied"), answers)
    }

    /**
     * The view only needs a child with id mini_player_root, which BaseFragment finds and passes to
     * the app.
     */
    class PageFragment : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context).apply { addView(FrameLayout(inflater.context).apply { id = R.id.mini_player_root }) }
    }

    @Test fun fragmentHandsItsMiniPlayerSlotToTheAppWhenShown() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PageFragment()
        // commitNow runs the transaction at once, so the view exists and the hand-off has happened
        // before the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val slots = (CiticApplication.instance as App).miniPlayerSlots
        val slot = fragment.requireView().findViewById<ViewGroup>(R.id.mini_player_root)
        assertEquals(listOf(slot), slots)
        // hidden and shown again without a pause: the slot is handed over again
        host.supportFragmentManager.beginTransaction().hide(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().show(fragment).commitNow()
        assertEquals(listOf(slot, slot), slots)
    }
}
