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
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.net.TestBackend
import com.pelletro.security.Key
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.File
import kotlin.experimental.xor

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class DownloadTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun served(name: String) = File(TestBackend.dataDir, "files/media/$name").readBytes()
    private fun xored(bytes: ByteArray) = bytes.map { it xor Key.getOrKey().toByte() }.toByteArray()

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        ShadowStatFs.registerStats("/", 1_000_000, 1_000_000, 1_000_000)
    }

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
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder("files"))).setActionName("init").build().call()
        val url = TestBackend.HOST + "files/media/c2001-1.wav"
        val item = GoodsMediaBean(goodsId = "C2001", resourceNum = "", itemId = "C2001-1", orderNum = "1", goodsType = 5,
            goodsName = "Listening Well", title = "Lesson 1: Silence", cover = null, itemCover = null, length = 2L, url = url,
            wordUrl = null, author = null, playUrl = url, index = 0, shareBeanJson = null)
        CC.obtainBuilder("STORAGE").setActionName("mediaListSet").addParam("content", Gson().toJson(listOf(item)))
            .addParam("goodsId", "C2001").addParam("goodsType", 5).build().call()
        val listener = StatusListener()
        RxBus.getDefault().register(listener)

        Robolectric.buildService(DownloadService::class.java, Intent().putExtra("action", "common")
            .putExtra("goodsId", "C2001").putExtra("itemId", "C2001-1")).create().startCommand(0, 1)
        val deadline = System.currentTimeMillis() + 20_000
        while (listener.posts.none { it.startsWith("C2001,C2001-1,DONE") } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        RxBus.getDefault().unregister(listener)

        assertEquals("C2001,C2001-1,PREPARE,0.0,null", listener.posts.first())
        assertTrue(listener.posts.any { it.startsWith("C2001,C2001-1,DOWNING,") })
        assertTrue(listener.posts.last().startsWith("C2001,C2001-1,DONE,1.0"))
        val file = DownLoadHelper.getMediaDownloadFile("C2001", "C2001-1", url, true)
        assertArrayEquals(xored(served("c2001-1.wav")), file.readBytes())
        shadowOf(Looper.getMainLooper()).idle()
        val stored = CC.obtainBuilder("STORAGE").setActionName("STORAGEACTION_GET_DOWNLOAD_ITEM")
            .addParam("goodsId", "C2001").addParam("itemId", "C2001-1").build().call()
        assertEquals("DONE", JSONObject(stored.getDataItem<String>("KEY_JSON")).getString("downloadStatus"))
    }

    @Test
    fun aBrokenDownloadResumesFromWhatItHadWritten() {
        val plain = served("c2001-2.wav")
        val dir = tmp.newFolder("media")
        // what an interrupted run left: the first 10000 bytes, already xored
        File(dir, "item" + FileDownload.SingleTaskExtend).writeBytes(xored(plain.copyOf(10000)))
        val sizes = mutableListOf<Long>()
        var finished = false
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
        assertTrue(sizes.first() > 10000)
        assertEquals(plain.size.toLong(), sizes.last())
        assertArrayEquals(xored(plain), File(dir, "item").readBytes())
        assertFalse(File(dir, "item" + FileDownload.SingleTaskExtend).exists())
    }

    @Test
    fun aMissingFileEndsInAnError() {
        var error: String? = null
        FileDownload(TestBackend.HOST + "files/media/none.wav", tmp.newFolder().path, "x", 1024 * 1024 * 30L, true)
            .setCallback(object : FileDownload.DownloadCallback {
                override fun onStart() {}
                override fun onProgress(downloadSize: Long) {}
                override fun onError(msg: String?) {
                    error = msg ?: ""
                }
                override fun onFinish() {}
                override fun onCancel() {}
            }).start()
        assertTrue(error != null)
    }
}
