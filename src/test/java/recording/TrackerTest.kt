/*
 * Robolectric tests of Tracker's event upload. Events are kept in LitePal's TrackerDb table and
 * posted to TestBackend, whose events table the tests read by page. init() builds a configuration
 * with a flush size of 5 and a server URL, using next-cache mode by default. To make uploads fail,
 * the tests point at an address with no server; they then call init again with the backend's URL
 * in next-launch mode, to show that the stored rows are sent and removed.
 */
package recording

import android.os.Looper
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.net.TestBackend
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import recording.db.TrackerDb
import recording.http.UPLOAD_CATEGORY

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class TrackerTest {

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        CC.init(CiticApplication.instance)
        LitePal.initialize(CiticApplication.instance)
    }

    private fun init(serverUrl: String, mode: UPLOAD_CATEGORY = UPLOAD_CATEGORY.NEXT_CACHE) = Tracker.getInstance().init(
        CiticApplication.instance, TrackConfiguration().setUploadCategory(mode).setmFlushBulkSize(5).setServerUrl(serverUrl))

    /**
     * Returns nothing, so callers assert after the wait; when the time runs out, the wait simply
     * ends.
     */
    private fun idleUntil(ms: Long = 15_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * A missing events table counts as zero rows, so before any upload this gives an empty list.
     */
    private fun uploaded(page: String) = TestBackend.db().optJSONArray("events").let { a ->
        (0 until (a?.length() ?: 0)).map { a!!.getJSONObject(it) }.filter { it.optString("event_page") == page }
    }

    @Test
    fun clicksAreStoredThenUploadedOnceTheFlushSizeIsReached() {
        init(TestBackend.HOST + "api/track/upload")
        // Five clicks match the flush size of 5 set in init, so this burst is what must cause the
        // post.
        repeat(5) { ClickTrackerEvent().apply { put("goods_id", "C2001") }.uploadByPR("t1_page", "click_$it") }
        // a burst of events may be sent more than once (each stored count check that sees 5 rows posts)
        idleUntil { uploaded("t1_page").size >= 5 && LitePal.findAll(TrackerDb::class.java).isEmpty() }

        val events = uploaded("t1_page")
        // Compared as sets, so neither duplicates nor arrival order affect the result.
        assertEquals((0 until 5).map { "click_$it" }.toSet(), events.map { it.getString("event_name") }.toSet())
        assertEquals("click", events[0].getString("event_type"))
        assertEquals("C2001", events[0].getJSONObject("kv").getString("goods_id"))
        assertEquals("android", (events[0].get("cm") as JSONObject).getString("platform"))
        // No rows may remain stored once the upload has gone through.
        assertEquals(0, LitePal.findAll(TrackerDb::class.java).size)
    }

    @Test
    fun eventsStayStoredWhenTheUploadFailsAndGoAtTheNextLaunch() {
        // An address with no server behind it, so the post fails.
        init("http://127.0.0.1:9/api/track/upload")
        repeat(5) { DurationTrackerEvent().start().end().upload("t1_failed", "read", "book_$it", "0") }
        // A condition that is never true turns this into a fixed one-second wait that keeps
        // draining the main looper.
        idleUntil(1_000) { false } // the refused post
        assertEquals(5, LitePal.findAll(TrackerDb::class.java).size)
        assertEquals(0, uploaded("t1_failed").size)

        // A second init in next-launch mode acts as the next start and is expected to send what
        // was stored.
        init(TestBackend.HOST + "api/track/upload", UPLOAD_CATEGORY.NEXT_LAUNCH)
        idleUntil { LitePal.findAll(TrackerDb::class.java).isEmpty() }
        // Compared as a list, so each of the five events must arrive exactly once and in the order
        // it was recorded.
        assertEquals((0 until 5).map { "book_$it" }, uploaded("t1_failed").map { it.getString("event_name") })
    }

    @Test
    fun aRealTimeEventWhoseUploadFailsIsStoredAndGoesAtTheNextLaunch() {
        // In real-time mode the event is posted at once; when that post fails, the event must end
        // up stored, which the three-second wait watches for.
        init("http://127.0.0.1:9/api/track/upload", UPLOAD_CATEGORY.REAL_TIME)
        ClickTrackerEvent().uploadByPR("t1_live", "tap")
        idleUntil(3_000) { LitePal.findAll(TrackerDb::class.java).isNotEmpty() }
        assertEquals(1, LitePal.findAll(TrackerDb::class.java).size)

        init(TestBackend.HOST + "api/track/upload", UPLOAD_CATEGORY.NEXT_LAUNCH)
        idleUntil { LitePal.findAll(TrackerDb::class.java).isEmpty() }
        assertEquals(listOf("tap"), uploaded("t1_live").map { it.getString("event_name") })
    }
}
