/*
 * A single Robolectric test drives the course video screen through one session. It stores a
 * two-lesson video course whose first file fails at first, starts it through the PLAYER component,
 * and reaches VideoPlayerView's controls by reading its private fields. It checks the retry, the
 * 15 s skips, the seek bar, landscape full screen, collecting, moving on to the next lesson and
 * the backend's learning-time reports, in that order, with each step starting where the last left
 * off.
 */
package com.pelletro.player

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.billy.cc.core.component.CC
import com.pelletro.net.TestBackend
import com.pelletro.player.view.VideoMainActivity
import com.pelletro.player.view.VideoPlayerView
import com.pelletro.user.componet.UserComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

class CourseVideoJobsTest : PlayerTestBase() {

    private fun position() = players.last().currentPosition

    @Test
    fun v1_courseVideoPlaysTheItemsRetriesSeeksGoesFullscreenCollectsAndReportsLearningTime() {
        signIn("v1-device")
        CC.registerComponent(UserComponent())
        // the backend's video course "C2002" with a second lesson; each lesson runs 60 s
        val video = TestBackend.HOST + "files/media/c2002-1.avi"
        storeGoods("C2002", 6, item("C2002", "C2002-1", 0, 6, video).copy(length = 60, title = "Video 1: A circle"),
            item("C2002", "C2002-2", 1, 6, video.replace("c2002-1", "c2002-2")).copy(length = 60, title = "Video 2"))
        // The one key shared by both lesson file names gives each a 60,000 ms duration.
        durations["c2002-"] = 60_000
        failing += "c2002-1"
        player("PLAYERACTION_COURSE_VIDEO", "ID" to "C2002", "NAME" to "Drawing Circles", "PLAYERKEY_ITEM_ID" to "C2002-1",
            "PLAYERKEY_TYPE" to 6)
        val screen = startedScreen<VideoMainActivity>()
        val view = screen.findViewById<VideoPlayerView>(R.id.video_view)
        // Reads a private field of the view by name, so a renamed field fails this test at run
        // time.
        fun <T> part(name: String) = ReflectionHelpers.getField<T>(view, name)

        // the first try fails; the error view's retry plays it again
        val error = part<ViewGroup>("mErrorBtn")
        waitUntil("the error view", tickMs = 200) { error.visibility == View.VISIBLE }
        failing.clear()
        // Child 1 of the error view acts as the retry control.
        error.getChildAt(1).performClick()
        waitUntil("the retried video to play") { decoderPlaying() && decoderSource()!!.contains("c2002-1.avi") }

        play(10)
        part<View>("mPlayForwardView").performClick()
        // 10 s of play plus 15 s lands in the 24,000–26,000 ms window.
        waitUntil("+15 s") { position() in 24_000..26_000 && decoderPlaying() }
        play(2)
        part<View>("mPlayBackView").performClick()
        // About 27 s minus 15 s gives about 12 s, inside 10,000–13,000 ms.
        waitUntil("-15 s") { position() in 10_000..13_000 && decoderPlaying() }
        val bar = part<SeekBar>("mSeekBar")
        // Half the bar is half of the 60 s lesson, so 30,000–31,000 ms.
        bar.progress = bar.max / 2
        view.onStopTrackingTouch(bar)
        waitUntil("the seek to the middle") { position() in 30_000..31_000 && decoderPlaying() }

        part<View>("fullScreenView").performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, screen.requestedOrientation)

        screen.findViewById<View>(R.id.collect_view).performClick()
        assertTrue(screen.findViewById<View>(R.id.collect_view).isSelected)
        waitUntil("the collection stored by the backend") {
            backendTable("collections").contains("\"contentNum\":\"C2002\"")
        }

        // 31 s from about 30 s passes the end of the 60 s lesson, so the second lesson plays next.
        play(31)
        waitUntil("the next lesson after the first ends") { decoderPlaying() && decoderSource()!!.contains("c2002-2.avi") }
        waitUntil("the learning-time reports") {
            backendTable("reports").let { it.contains("\"eventType\":\"seek\"") && it.contains("C2002") }
        }
    }
}
