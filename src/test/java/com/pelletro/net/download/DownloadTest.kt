/*
 * Tests the download path against a local test server: DownloadService is started with Intents
 * under Robolectric, reports status strings over RxBus and records each item through the STORAGE
 * component reached with CC, while FileDownload is driven directly for the resume and error cases.
 * setUp must run first, since every test needs the server, a Wi-Fi connection and free space on
 * the root path. Service tests also set up storage in a temporary folder and store the media list
 * before starting the service. Progress is watched by polling the posts while idling the main
 * looper, up to 20 s each time. Files are checked against the served bytes xored with one key
 * byte.
 */
package com.pelletro.net.download

import android.content.Intent
import android.os.Looper
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.storage.component.StorageComponent
import com.brarator.storage.component.StoreContext
import com.google.gson.Gson
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.net.TestBackend
import com.pelletro.security.Key
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.DataOutputStream
import java.io.File
import java.util.Collections
import kotlin.concurrent.thread
import kotlin.experimental.xor

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class DownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Plain reference bytes for a media name, read from the test server's data directory rather
     * than fetched, so comparisons do not depend on the code under test.
     */
    private fun served(name: String) = File(TestBackend.dataDir, "files/media/$name").readBytes()
    /**
     * Xors every byte with the single byte from Key.getOrKey(); since xor undoes itself, this
     * turns served bytes into the bytes the downloader should leave on disk.
     */
    private fun xored(bytes: ByteArray) = bytes.map { it xor Key.getOrKey().toByte() }.toByteArray()

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        // Reports 1,000,000 total, free and available blocks for the root path, so free-space
        // queries made under Robolectric do not see an empty disk.
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
    }

    /**
     * Keeps, in order, every status posted on the download-status tag, e.g.
     * "C2001,C2001-1,PREPARE,0.0,null". These are goodsId, itemId, state, progress and one more
     * field.
     */
    class StatusListener {
        val posts = mutableListOf<String>()

        @Subscribe(tags = [Tag("TAG_RXBUX_DOWNLOAD_STATUS")])
        fun onStatus(status: String) {
            posts += status
        }
    }

    @Test
    fun serviceDownloadsAQueuedItemXoredAndRecordsItInStorage() {
        val app = CiticApplication.instance
        // CC must be initialised and StorageComponent registered before any "STORAGE" call, and
        // "init" must run before the other storage actions use the temporary folder.
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder("files"))).setActionName("init").build().call()
        val url = TestBackend.HOST + "files/media/c2001-1.wav"
        val item = GoodsMediaBean(goodsId = "C2001", resourceNum = "", itemId = "C2001-1", orderNum = "1", goodsType = 5,
            goodsName = "Listening Well", title = "Lesson 1: Silence", cover = null, itemCover = null, length = 2L, url = url,
            wordUrl = null, author = null, playUrl = url, index = 0, shareBeanJson = null)
        // Stores the list under goodsId and goodsType, so the service can look up "C2001-1" by the
        // ids in its Intent.
        CC.obtainBuilder("STORAGE").setActionName("mediaListSet").addParam("content", Gson().toJson(listOf(item)))
            .addParam("goodsId", "C2001").addParam("goodsType", 5).build().call()
        val listener = StatusListener()
        // Registered before the service starts, so the first PREPARE post is caught.
        RxBus.getDefault().register(listener)

        // Action "common" names one item by goodsId and itemId; startCommand(0, 1) passes flags 0
        // and start id 1.
        Robolectric.buildService(DownloadService::class.java, Intent().putExtra("action", "common")
            .putExtra("goodsId", "C2001").putExtra("itemId", "C2001-1")).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        // Idling the main looper lets queued main-thread deliveries run, and the sleep gives the
        // download thread time. After 20 s the loop gives up, and the assertions then report the
        // failure.
        while (listener.posts.none { it.startsWith("C2001,C2001-1,DONE") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Unregistered before asserting, so no late post changes the list while it is read.
        RxBus.getDefault().unregister(listener)

        assertEquals("C2001,C2001-1,PREPARE,0.0,null", listener.posts.first())
        assertTrue(listener.posts.any { it.startsWith("C2001,C2001-1,DOWNING,") })
        assertTrue(listener.posts.last().startsWith("C2001,C2001-1,DONE,1.0"))
        // Finds the path the service wrote the item to, from the same goodsId, itemId and url.
        val file = DownLoadHelper.getMediaDownloadFile("C2001", "C2001-1", url, true)
        assertArrayEquals(xored(served("c2001-1.wav")), file.readBytes())
        // Runs any work still queued on the main looper before the stored record is read.
        shadowOf(Looper.getMainLooper()).idle()
        val stored = CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_GET_DOWNLOAD_ITEM")
            .addParam("goodsId", "C2001").addParam("itemId", "C2001-1").build().call()
        // The stored record is JSON under KEY_JSON, and its downloadStatus must be "DONE".
        assertEquals("DONE", JSONObject(stored.getDataItem<String>("KEY_JSON")).getString("downloadStatus"))
    }

    /** Holds each item's download thread at its first progress until the service cancels it (cancel(true) interrupts). */
    class HoldingListener(private val main: Thread) {
        /**
         * Both the main thread and download threads add to these lists, so they are synchronized.
         */
        val posts: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val held: MutableList<String> = Collections.synchronizedList(mutableListOf())

        @Subscribe(thread = EventThread.TRAMPOLINE, tags = [Tag("TAG_RXBUX_DOWNLOAD_STATUS")])
        fun onStatus(status: String) {
            // TRAMPOLINE runs the handler on the posting thread, so the "worker " prefix marks
            // posts from a download thread. Main-thread posts keep the bare status.
            posts += (if (Thread.currentThread() == main) "" else "worker ") + status
            val item = status.split(",")[1]
            // Only the first DOWNING post of each item, made on a worker, is held. Later posts and
            // main-thread posts pass straight through.
            if (Thread.currentThread() != main && status.contains(",DOWNING,") && item !in held) {
                held += item
                try {
                    // The interrupt from cancel ends this sleep early. The exception is swallowed
                    // so the worker can carry on to its cancel handling.
                    Thread.sleep(20_000)
                } catch (e: InterruptedException) {
                }
            }
        }
    }

    @Test
    fun theQueueRunsOneItemAtATimeAndDeleteAndPauseStopIt() {
        val app = CiticApplication.instance
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder("files"))).setActionName("init").build().call()
        // Three items with ids C2001-1..C2001-3, order numbers 1..3 and indexes 0..2. The third
        // item's url is a file of another course.
        val items = listOf("c2001-1.wav", "c2001-2.wav", "ab1001-1.wav").mapIndexed { i, name ->
            val url = TestBackend.HOST + "files/media/" + name
            GoodsMediaBean(goodsId = "C2001", resourceNum = "", itemId = "C2001-${i + 1}", orderNum = "${i + 1}", goodsType = 5,
                goodsName = "Listening Well", title = "Lesson ${i + 1}", cover = null, itemCover = null, length = 2L, url = url,
                wordUrl = null, author = null, playUrl = url, index = i, shareBeanJson = null)
        }
        CC.obtainBuilder("STORAGE").setActionName("mediaListSet").addParam("content", Gson().toJson(items))
            .addParam("goodsId", "C2001").addParam("goodsType", 5).build().call()
        val listener = HoldingListener(Thread.currentThread())
        RxBus.getDefault().register(listener)
        // itemId may be null, as for "stopAll", which names no item.
        fun intent(action: String, itemId: String? = null) = Intent().putExtra("action", action).putExtra("goodsId", "C2001").putExtra("itemId", itemId)
        fun waitFor(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }
        // Returns null when storage has no record for the item, which the check after deletion
        // relies on.
        fun stored(itemId: String) = CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_GET_DOWNLOAD_ITEM")
            .addParam("goodsId", "C2001").addParam("itemId", itemId).build().call()
            .getDataItem<String>("KEY_JSON")?.let { JSONObject(it).getString("downloadStatus") }

        // "downloadAll" takes the item ids as one comma-separated string.
        val service = Robolectric.buildService(DownloadService::class.java, intent("downloadAll", "C2001-1,C2001-2,C2001-3")).create().startCommand(0, 1)
        waitFor { "C2001-1" in listener.held }
        // The first post joins several statuses with "&", e.g.
        // "C2001,C2001-1,PREPARE,…&C2001,C2001-2,PREPARE,…&…". Three PREPARE parts mean the whole
        // queue was announced at once.
        assertEquals(3, listener.posts.first().split("&").count { it.startsWith("C2001,C2001-") && it.contains(",PREPARE,") })
        // While item 1's worker is held, neither other item has begun downloading, so the queue
        // runs one item at a time.
        assertTrue(listener.posts.none { it.contains("C2001-2,DOWNING") || it.contains("C2001-3,DOWNING") })

        // deleted while downloading, as the player deletes an item: the next one starts
        val dir1 = DownLoadHelper.getMediaDownloadFile("C2001", "C2001-1", items[0].url!!, true).parentFile!!
        assertTrue(dir1.exists())
        // Later checks look only at posts made after this point.
        val deletedAt = listener.posts.size
        service.withIntent(intent("delete", "C2001-1")).startCommand(0, 2)
        CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_DOWNLOAD_DELETE").addParam("goodsId", "C2001").addParam("itemId", "C2001-1").build().call()
        DownLoadHelper.deleteMusicFile("C2001", "C2001-1")
        // Item 2 starts only once item 1's held thread is cancelled.
        waitFor { "C2001-2" in listener.held }
        assertTrue(listener.posts.none { it.contains("C2001-3,DOWNING") })

        val stoppedAt = listener.posts.size
        service.withIntent(intent("stopAll")).startCommand(0, 3)
        // Waits for both stored records to read PAUSE and for item 2's own worker to post PAUSE,
        // so the held thread has been interrupted.
        waitFor { stored("C2001-2") == "PAUSE" && stored("C2001-3") == "PAUSE" && listener.posts.any { it.startsWith("worker C2001,C2001-2,PAUSE") } }
        RxBus.getDefault().unregister(listener)

        assertEquals(listOf("PAUSE", "PAUSE"), listOf(stored("C2001-2"), stored("C2001-3")))
        assertTrue(listener.posts.drop(stoppedAt).none { it.contains(",DOWNING,") })
        assertTrue(listener.posts.drop(deletedAt).none { it.contains("C2001-1,") })
        assertNull(stored("C2001-1"))
        assertFalse(dir1.exists())
    }

    @Test
    fun aBrokenDownloadResumesFromWhatItHadWritten() {
        val plain = served("c2001-2.wav")
        val dir = tmp.newFolder("media")
        // what an interrupted run left: the first 10000 bytes, already xored
        File(dir, "item" + FileDownload.SingleTaskExtend).writeBytes(xored(plain.copyOf(10000)))
        val sizes = mutableListOf<Long>()
        var finished = false
        // With no Looper or thread in between, the assertions straight after start() expect every
        // callback to have run before it returns.
        FileDownload(TestBackend.HOST + "files/media/c2001-2.wav", dir.path, "item", 1024 * 1024 * 30L, true)
            .setCallback(object : FileDownload.DownloadCallback {
                override fun onStart() {}
                override fun onProgress(downloadSize: Long) {
                    sizes += downloadSize
                }
                override fun onError(msg: String?) {}
                override fun onFinish() {
                    finished = true
                }
                override fun onCancel() {}
            }).start()

        assertTrue(finished)
        // A first size above 10000 shows the count starts from the bytes already written, not from
        // 0.
        assertTrue(sizes.first() > 10000)
        assertEquals(plain.size.toLong(), sizes.last())
        assertArrayEquals(xored(plain), File(dir, "item").readBytes())
        // The partial file is gone once its data has been moved to the final name "item".
        assertFalse(File(dir, "item" + FileDownload.SingleTaskExtend).exists())
    }

    @Test
    fun aMultiPartDownloadWhosePartsAreAllWrittenFinishesOnResume() {
        val plain = served("c2001-2.wav")
        val dir = tmp.newFolder("media")
        // what a two-part run left once both parts were written: all the xored data, and each part's start past its end
        File(dir, "item" + FileDownload.MutiTaskExtend).writeBytes(xored(plain))
        // With a 20000-byte file the pairs are (10000, 9999) and (20000, 19999), written as four
        // longs, one start-and-end pair per part.
        val half = plain.size / 2L
        DataOutputStream(File(dir, "item" + FileDownload.MutiTaskTempExtend).outputStream()).use {
            it.writeLong(half); it.writeLong(half - 1)
            it.writeLong(plain.size.toLong()); it.writeLong(plain.size - 1L)
        }
        var finished = false
        // Run on a daemon thread and joined with a 20 s timeout, so a resume that never ends fails
        // the assertion instead of blocking the test run.
        val run = thread(isDaemon = true) {
            FileDownload(TestBackend.HOST + "files/media/c2001-2.wav", dir.path, "item", 2, true)
                .setCallback(object : FileDownload.DownloadCallback {
                    override fun onStart() {}
                    override fun onProgress(downloadSize: Long) {}
                    override fun onError(msg: String?) {}
                    override fun onFinish() {
                        finished = true
                    }
                    override fun onCancel() {}
                }).start()
        }
        run.join(20_000)

        assertTrue("the resumed download did not finish", finished)
        assertArrayEquals(xored(plain), File(dir, "item").readBytes())
        assertFalse(File(dir, "item" + FileDownload.MutiTaskTempExtend).exists())
    }

    @Test
    fun aMissingFileEndsInAnError() {
        var error: String? = null
        FileDownload(TestBackend.HOST + "files/media/none.wav", tmp.newFolder().path, "x", 1024 * 1024 * 30L, true)
            .setCallback(object : FileDownload.DownloadCallback {
                override fun onStart() {}
                override fun onProgress(downloadSize: Long) {}
                override fun onError(msg: String?) {
                    // Falls back to "" so that an error reported with a null message still sets
                    // error.
                    error = msg ?: ""
                }
                override fun onFinish() {}
                override fun onCancel() {}
            }).start()
        assertTrue(error != null)
    }
}
