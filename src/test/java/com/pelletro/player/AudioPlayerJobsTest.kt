/*
 * Robolectric tests of the audio player, driven through the PLAYER component, the player service's
 * session, notification actions, media buttons and the player screens, using helpers inherited
 * from PlayerTestBase. Before each test, one course and one audio book are stored as goods. A
 * typical test sends a player action, takes the started screen, waits until the service's current
 * item is decoding, then acts on views or transport controls. Results are checked through the
 * newest media player's position, stored play times and recent plays, and the backend's tables.
 * Each wait polls a condition, so any event that follows asynchronously is checked through
 * waitUntil, not right away.
 */
package com.pelletro.player

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import android.widget.FrameLayout
import com.billy.cc.core.component.CC
import com.pelletro.net.TestBackend
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.audioplayservice.audioplay.QueueManager
import com.pelletro.player.view.audioplayer.AudioPlayerActivity
import com.pelletro.player.view.audioplayer.MultiSegmentSeekBar
import org.robolectric.shadows.ShadowMediaPlayer
import com.pelletro.tob.player.AudioPlayerMiniLongView
import com.pelletro.tob.player.MiniLongOnListener
import com.pelletro.player.view.audioplayer.SpeedSelectorDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class AudioPlayerJobsTest : PlayerTestBase() {

    @Before
    fun storeTheGoods() {
        // the course "C2001" of the backend replacement, two lessons, stored as the media-open screen stores it
        storeGoods("C2001", 5, *backendItems("C2001", 5).toTypedArray())
        // and an audio book of three 300 s chapters
        storeGoods("G9", 4, item("G9", "i1", 0, 4), item("G9", "i2", 1, 4), item("G9", "i3", 2, 4))
    }

    /**
     * Sends the play-goods action with the item and type, plus any extra pairs, hands the intent
     * on to the service, and returns the started screen once the service is decoding the chosen
     * item.
     */
    private fun openPlayer(goodsId: String, itemId: String, goodsType: Int, vararg more: Pair<String, Any?>): AudioPlayerActivity {
        player("PLAYERACTION_AUDIO_PLAY_GOODS", "ID" to goodsId, "PLAYERKEY_ITEM_ID" to itemId, "PLAYERKEY_TYPE" to goodsType, *more)
        service()
        val screen = startedScreen<AudioPlayerActivity>()
        waitUntil("the service to play $itemId") { currentItem() == itemId && decoderPlaying() }
        return screen
    }

    /**
     * The screen gets its MediaControllerCompat only once it connects to the session, so callers
     * must wait for it before using transport controls.
     */
    private fun controller(screen: AudioPlayerActivity): MediaControllerCompat {
        waitUntil("the screen to reach the session") { MediaControllerCompat.getMediaController(screen) != null }
        return MediaControllerCompat.getMediaController(screen)
    }

    private fun AudioPlayerActivity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Reads the newest player in players, the one for the item now playing.
     */
    private fun position() = players.last().currentPosition

    @Test
    fun p1_playGoodsOpensThePlayerThatPlaysTheChosenItemSavesProgressAndTheRecentPlay() {
        val screen = openPlayer("C2001", "C2001-2", 5)
        // through the loopback cache proxy, to the backend's file
        assertTrue(decoderSource(), decoderSource()!!.contains("127.0.0.1:38230/files/media/c2001-2.wav"))
        // The recent play keeps goodsId and itemId as separate data items, joined here for one
        // comparison.
        val recent = storage("recentGet")
        assertEquals("C2001/C2001-2", recent.getDataItem<String>("goodsId") + "/" + recent.getDataItem<String>("itemId"))
        play(1)
        // After one second of play, the saved play time for the item is at least 1.
        waitUntil("the progress saved") { savedPlayTime("C2001", "C2001-2") >= 1 }
        waitUntil("the screen to show the lesson") { screen.findViewById<TextView>(R.id.audio_title).text == "Lesson 2: Questions" }
    }

    @Test
    fun p2_theScreensControlsReachTheService() {
        val screen = openPlayer("G9", "i1", 4)
        val controller = controller(screen)
        screen.click(R.id.play_image_view)
        // The play button toggles: the first click must both stop the decoder and put the session
        // in STATE_PAUSED.
        waitUntil("pause") { !decoderPlaying() && controller.playbackState?.state == PlaybackStateCompat.STATE_PAUSED }
        screen.click(R.id.play_image_view)
        waitUntil("play") { decoderPlaying() }
        play(20)
        screen.click(R.id.forward)
        // Forward adds 15 s: from 20 s of play the position must reach at least 35,000 ms.
        waitUntil("+15 s") { position() >= 35_000 && decoderPlaying() }
        screen.click(R.id.rewind)
        // Rewind takes 15 s off, so about 35 s falls to the 20,000–22,000 ms window, with room for
        // play during the wait.
        waitUntil("-15 s") { position() in 20_000..22_000 && decoderPlaying() }
        val bar = screen.findViewById<SeekBar>(R.id.seek_bar)
        // The bar counts seconds, so progress 120 should seek to 120,000–121,000 ms.
        bar.progress = 120
        // Setting progress in code does not end a touch, so the listener's onStopTrackingTouch is
        // called directly to trigger the seek.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitUntil("the seek to 120 s") { position() in 120_000..121_000 }
        screen.click(R.id.play_next_view)
        waitUntil("the next chapter") { currentItem() == "i2" && decoderPlaying() }
        screen.click(R.id.play_last_view)
        waitUntil("the previous chapter") { currentItem() == "i1" && decoderPlaying() }

        screen.click(R.id.speed_iv)
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        idle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("SpeedSelectorDialog") as SpeedSelectorDialog
        dialog.requireView().findViewById<RadioButton>(R.id.speed_1_5).performClick()
        dialog.requireView().findViewById<View>(R.id.btn_confirm).performClick()
        // The chosen speed is read back from the session's playback state, not from the screen.
        waitUntil("speed 1.5") { controller.playbackState?.playbackSpeed == 1.5f }

        screen.click(R.id.show_list)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layout_drawer).visibility)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the drawer's slide
        val close = screen.findViewById<View>(R.id.iv_directory_close)
        val closeAt = IntArray(2).also { close.getLocationOnScreen(it) }
        // The drawer's close button must end inside the window's width after the 300 ms slide.
        assertTrue("关闭 ends at ${closeAt[0] + close.width}", closeAt[0] + close.width <= screen.window.decorView.width)
        close.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layout_drawer).visibility)
        screen.click(R.id.show_list)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The RecyclerView is measured and laid out by hand so that it binds holders. Position 2
        // is chapter i3.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil("the chapter picked in the list") { currentItem() == "i3" && decoderPlaying() }

        // the sleep timer: stop after one minute
        controller.transportControls.sendCustomAction("COUNT_DOWN_TIMER", Bundle().apply { putInt("COUNT_DOWN_TIMER", 1) })
        play(30)
        assertTrue(decoderPlaying())
        // Still playing after 30 s, and stopped once a total of 61 s has passed the one-minute
        // mark.
        play(31)
        waitUntil("the timer to stop playback") { !decoderPlaying() }
    }

    @Test
    fun p2_theMultiSeekBarSpansTheListAndADropInAnotherChapterPlaysItThere() {
        // "PLAY_SEEK_MULTI" swaps the single seek bar for the multi-segment one.
        val screen = openPlayer("G9", "i1", 4, "PLAY_SEEK_KEY" to "PLAY_SEEK_MULTI")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.seek_bar).visibility)
        val bar = screen.findViewById<MultiSegmentSeekBar>(R.id.multi_seek_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        // The max is the sum of the three 300 s chapters, 900, shown as "15:00".
        assertEquals(900, bar.max)
        assertEquals("15:00", screen.findViewById<TextView>(R.id.duration_time).text.toString())
        // dropped at 750 of 900 s: chapter 3 at 150 s
        val x = bar.width * 750f / 900
        // A down and an up at the same x count as a drop at that point.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, 1f, 0)) }
        waitUntil("chapter 3 at 150 s") { currentItem() == "i3" && position() in 149_000..152_000 }
    }

    @Test
    fun p2_notificationButtonsAndTheHeadsetButton() {
        val screen = openPlayer("G9", "i1", 4)
        val controller = controller(screen)
        // Finds an action by its title on the last foreground notification of the service and
        // sends its PendingIntent.
        fun notificationAction(title: String) =
            shadowOf(service()).lastForegroundNotification.actions.first { it.title == title }.actionIntent.send()
        notificationAction("下一首")
        waitUntil("next from the notification") { currentItem() == "i2" && decoderPlaying() }
        notificationAction("暂停")
        waitUntil("pause from the notification") { !decoderPlaying() }
        notificationAction("播放")
        waitUntil("play from the notification") { decoderPlaying() }

        val hook = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)
        controller.dispatchMediaButtonEvent(hook)
        // Idling 600 ms lets the media-button press window elapse. One press then pauses, while
        // two presses within the window skip to the next chapter.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitUntil("one press pauses") { !decoderPlaying() }
        controller.dispatchMediaButtonEvent(hook)
        controller.dispatchMediaButtonEvent(hook)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        waitUntil("two presses skip to the next") { currentItem() == "i3" && decoderPlaying() }

        notificationAction("停止")
        waitUntil("stop from the notification") { !decoderPlaying() }
    }

    @Test
    fun p3_playAudioOnlyPlaysWithNoScreenAndStoresTheRecentPlay() {
        player("PLAYERACTION_PLAY_AUDIO_ONLY", "ID" to "G9", "PLAYERKEY_ITEM_ID" to "i3", "PLAYERKEY_TYPE" to 4)
        // No activity starts for audio-only play.
        assertNull(shadowOf(host).nextStartedActivity)
        waitUntil("the service to play i3") { currentItem() == "i3" && decoderPlaying() }
        assertEquals("i3", storage("recentGet").getDataItem<String>("itemId"))
    }

    @Test
    fun p4_p5_playOpenReopensTheRecentPlayAndPlayStopStopsIt() {
        openPlayer("G9", "i2", 4)
        play(40)
        player("PLAYERACTION_AUDIO_PLAY_STOP")
        waitUntil("the stop") { !decoderPlaying() }
        // Stopping after 40 s of play saves 40 as the play time of i2.
        waitUntil("the position saved") { savedPlayTime("G9", "i2") == 40L }

        // Open starts from the stored recent play, i2 of G9, and shows all three chapters.
        player("PLAYERACTION_AUDIO_PLAY_OPEN")
        val screen = startedScreen<AudioPlayerActivity>()
        waitUntil("the recent chapter to play again") { currentItem() == "i2" && decoderPlaying() }
        waitUntil("the list on the screen") { screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 3 }
    }

    @Test
    fun p6_theMiniPlayerShowsThePlayPausesClosesAndItsCoverOpensThePlayer() {
        player("PLAYERACTION_PLAY_AUDIO_ONLY", "ID" to "G9", "PLAYERKEY_ITEM_ID" to "i2", "PLAYERKEY_TYPE" to 4)
        waitUntil("the service to play i2") { currentItem() == "i2" && decoderPlaying() }
        val taps = mutableListOf<String>()
        // as MainApplication adds it over the screen, with its listener
        val mini = AudioPlayerMiniLongView(host).apply {
            listener = object : MiniLongOnListener {
                override fun onUp() {}
                override fun onDown() {}
                override fun onAnimDownOk() {}
                override fun onAnimUpStart() {}
                override fun onCloseClick() { taps += "close" }
                override fun onCoverClick() {
                    taps += "cover"
                    CC.obtainBuilder("PLAYER").setActionName("PLAYERACTION_AUDIO_PLAY_OPEN").setContext(host).build().call()
                }
            }
        }
        host.setContentView(FrameLayout(host).apply { addView(mini) })
        // Width above 0 means the mini player has been laid out, which the tap positions below
        // need.
        waitUntil("the mini player to show the chapter") { mini.audioTitle == "Title i2" && mini.isPlaying() && mini.width > 0 }
        val dp = host.resources.displayMetrics.density
        // Each tap is a down, then an up 50 ms later, at 30 dp from the top, followed by 400 ms of
        // looper time.
        fun tap(x: Float) {
            mini.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30 * dp, 0))
            mini.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 30 * dp, 0))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
        // 36 dp in from the right edge is the play/pause control; 76 dp from the left is the cover
        // and 30 dp is the close control.
        tap(mini.width - 36 * dp)
        waitUntil("pause from the mini player") { !decoderPlaying() && !mini.isPlaying() }
        tap(mini.width - 36 * dp)
        waitUntil("play from the mini player") { decoderPlaying() && mini.isPlaying() }
        tap(76 * dp)
        assertEquals(AudioPlayerActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        tap(30 * dp)
        waitUntil("the close to stop playback") { !decoderPlaying() }
        // Only the cover and close taps reach the listener, in that order; the play/pause taps do
        // not.
        assertEquals(listOf("cover", "close"), taps)
    }

    @Test
    fun p7_collectFinishStudyAndManuscriptAgainstTheBackend() {
        // Signing in is needed for the collection and study-finish calls to reach the backend.
        signIn("p7-device")
        // the backend's AI summary "AI3001-1" as an item of type 3; its manuscript comes from the backend
        storeGoods("B1001", 3, item("B1001", "AI3001-1-1", 0, 3).copy(resourceNum = "AI3001-1", title = "AI summary: the lanterns"))
        val screen = openPlayer("B1001", "AI3001-1-1", 3)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.root_view_2).visibility)
        waitUntil("the manuscript") { screen.findViewById<TextView>(R.id.tv_text_content).text == "The lanterns stand for patience." }

        screen.click(R.id.collect_view_2)
        assertTrue(screen.findViewById<View>(R.id.collect_view_2).isSelected)
        waitUntil("the collection stored by the backend") {
            // The backend's collections table is checked as text for the item's resource number.
            backendTable("collections").contains("\"contentNum\":\"AI3001-1\"")
        }
        screen.click(R.id.iv_text_finish)
        waitUntil("finish study") { screen.findViewById<TextView>(R.id.tv_text_finish).text == "已完成学习" }
        waitUntil("the finish stored by the backend") { backendTable("manuscripts").contains("AI3001-1") }
    }

    @Test
    fun theEndOfTheListWrapsToTheFirstItem() {
        // A 5,000 ms duration for i3, so its file ends within the 6 s of play.
        durations["i3.mp3"] = 5_000
        openPlayer("G9", "i3", 4)
        play(6)
        waitUntil("the first chapter after the last") { currentItem() == "i1" && decoderPlaying() }
        // the finished chapter is saved at its full length
        assertEquals(300L, savedPlayTime("G9", "i3"))
    }

    @Test
    fun anItemWithNoPlayUrlIsNotPlayedNorFromTheList() {
        // Item n1 has no playUrl; n2 has one.
        storeGoods("G8", 4, item("G8", "n1", 0, 4, playUrl = null), item("G8", "n2", 1, 4))
        player("PLAYERACTION_AUDIO_PLAY_GOODS", "ID" to "G8", "PLAYERKEY_ITEM_ID" to "n1", "PLAYERKEY_TYPE" to 4)
        service()
        val screen = startedScreen<AudioPlayerActivity>()
        waitUntil("the list on the screen") { screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 2 }
        // Only n2 makes it into the queue, so its size is 1; the service's pending intents are
        // delivered on each poll.
        waitUntil("the service to settle") { deliverServiceIntents(); QueueManager.mPlayItemList.size == 1 }
        assertNull(currentItem())
        assertTrue(players.none { shadowOf(it).state == ShadowMediaPlayer.State.STARTED })
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Tapping n1 in the list still starts no player.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        deliverServiceIntents()
        assertNull(currentItem())
        assertTrue(players.none { shadowOf(it).state == ShadowMediaPlayer.State.STARTED })
    }

    @Test
    fun anExpiredDownloadIsLeftOutOfTheRecentList() {
        val now = System.currentTimeMillis()
        // Builds one download entry; its outTime sets the expiry.
        fun download(itemId: String, outTime: Long) = mapOf("goodsId" to "D1", "itemId" to itemId, "goodsType" to 4, "length" to 300,
            "itemName" to "Download $itemId", "goodsName" to "Downloads", "outTime" to outTime,
            "playUrl" to "http://127.0.0.1/media/$itemId.mp3", "url" to "http://127.0.0.1/media/$itemId.mp3")
        storage("goodsSet", "goodsId" to "D1", "goodsType" to 4, "content" to "{}")
        // the recent play is a list of downloads (type -3) whose chosen item has expired
        storage("recentSet", "goodsId" to "D1", "goodsType" to -3, "itemId" to "d2", "time" to now,
            "content" to gson.toJson(listOf(download("d1", now + 3_600_000), download("d2", now - 1000), download("d3", 0))), "swquence" to 0)
        // as the mini player's play button starts the recent play
        host.startService(CiticAudioPlayerService.getPlayRecentActionIntent(host))
        waitUntil("the first download still in date to play") { currentItem() == "d1" && decoderPlaying() }
        assertEquals(listOf("d1"), QueueManager.mPlayItemList.map { it.audioID })
    }

    @Test
    fun aSourceThatKeepsFailingIsRetriedTwiceThenReportedAsAnError() {
        // Sources whose name matches an entry in failing fail to play until the entry is removed.
        failing += "i2.mp3"
        player("PLAYERACTION_PLAY_AUDIO_ONLY", "ID" to "G9", "PLAYERKEY_ITEM_ID" to "i2", "PLAYERKEY_TYPE" to 4)
        waitUntil("the service to take i2") { currentItem() == "i2" }
        val session = MediaControllerCompat(app, service().sessionToken!!)
        // Polled every 200 ms while the two retries run, until the session reports STATE_ERROR.
        waitUntil("the error state", tickMs = 200) { session.playbackState?.state == PlaybackStateCompat.STATE_ERROR }
        assertTrue(!decoderPlaying())
        failing.clear()
        // Once the source works again, play from the session starts i2 anew.
        session.transportControls.play()
        waitUntil("a new play to start again") { currentItem() == "i2" && decoderPlaying() }
    }
}
