package com.pelletro.player

import android.widget.TextView
import com.pelletro.player.view.audioplayer.AudioPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class AudioPlayerJobsTest : PlayerTestBase() {

    @Before
    fun storeTheCourse() {
        // the course "C2001" of the backend replacement, two lessons, stored as the media-open screen stores it
        storeGoods("C2001", 5, *backendItems("C2001", 5).toTypedArray())
    }

    private fun openPlayer(itemId: String): AudioPlayerActivity {
        player("PLAYERACTION_AUDIO_PLAY_GOODS", "ID" to "C2001", "PLAYERKEY_ITEM_ID" to itemId, "PLAYERKEY_TYPE" to 5)
        service()
        val screen = startedScreen<AudioPlayerActivity>()
        waitUntil("the service to play $itemId") { currentItem() == itemId && decoderPlaying() }
        return screen
    }

    @Test
    fun p1_playGoodsOpensThePlayerThatPlaysTheChosenItemSavesProgressAndTheRecentPlay() {
        val screen = openPlayer("C2001-2")
        // through the loopback cache proxy
        assertTrue(decoderSource(), decoderSource()!!.contains("127.0.0.1:38230/files/media/c2001-2.wav"))
        val recent = storage("recentGet")
        assertEquals("C2001/C2001-2", recent.getDataItem<String>("goodsId") + "/" + recent.getDataItem<String>("itemId"))
        play(5)
        waitUntil("the progress saved") { savedPlayTime("C2001", "C2001-2") >= 5 }
        waitUntil("the screen to show the lesson") { screen.findViewById<TextView>(R.id.audio_title).text == "Lesson 2: Questions" }
    }
}
