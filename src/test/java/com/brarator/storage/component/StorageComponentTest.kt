/*
 * Robolectric tests of the STORAGE component, called through the CC bus with one action name per
 * call, its parameters as key-value pairs and its answers read from CCResult data keys. setUp
 * points the store at a fresh temporary files dir through StoreContext and registers the
 * component; each test first calls init, which opens the ObjectBox store there, and oldStore can
 * write a store beforehand as an older app version left it. The tests cover store migration, the
 * user record, the goods cache and play order, the recent play record, media lists and progress,
 * download records, the study shelf and resource id migration. Lists travel as JSON strings
 * written and read with Gson.
 */
package com.brarator.storage.component

import android.content.Context
import android.content.ContextWrapper
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.brarator.storage.table.DbVersion
import com.brarator.storage.table.DownloadTable
import com.brarator.storage.table.MediaTable
import com.brarator.storage.table.MyObjectBox
import com.brarator.storage.table.ShelfLikeTable
import com.brarator.storage.table.UserTable
import com.google.gson.Gson
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.bean.ShelfGoodsOpBean
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The application seen through a files dir of the test's own, where ObjectBox puts the store. */
class StoreContext(base: Context, private val dir: File) : ContextWrapper(base) {
    /**
     * Each test's own folder replaces the files dir, so oldStore and init meet in the same
     * objectbox/objectbox directory under it.
     */
    override fun getFilesDir(): File = dir
    /**
     * Returns this, so code that asks for the application context still gets the redirected files
     * dir.
     */
    override fun getApplicationContext(): Context = this
}

@RunWith(RobolectricTestRunner::class)
class StorageComponentTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var files: File
    private lateinit var context: Context
    private val gson = Gson()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // A new folder per test, which the rule deletes afterwards.
        files = tmp.newFolder("files")
        context = StoreContext(app, files)
        // as MainApplication.initCC registers the components
        CC.init(app)
        // Only the registration happens here; the store itself opens later, in init, using the
        // redirected context.
        CC.registerComponent(StorageComponent())
    }

    // as MainApplication.initObjectBox opens the store
    private fun init(): CCResult = CC.obtainBuilder("STORAGE").setContext(context).setActionName("init").build().call()

    /**
     * Unlike init, these calls set no context, so they work on the store that init already opened;
     * parameter values may be null.
     */
    private fun call(action: String, vararg params: Pair<String, Any?>): CCResult =
        CC.obtainBuilder("STORAGE").setActionName(action)
            .apply { params.forEach { addParam(it.first, it.second) } }.build().call()

    /**
     * The title and resourceNum are built from the item id, so a title such as Ti2 identifies item
     * i2 in later checks; orderNum repeats the index.
     */
    private fun media(goodsId: String, itemId: String, index: Int, albumId: String? = null, goodsType: Int = 2, url: String? = null) =
        GoodsMediaBean(goodsId = goodsId, resourceNum = "r$itemId", itemId = itemId, orderNum = "$index", goodsType = goodsType,
            goodsName = "Goods $goodsId", title = "T$itemId", cover = null, itemCover = null, length = 300L, url = url,
            wordUrl = null, author = null, playUrl = "http://127.0.0.1/$itemId.mp3", index = index, shareBeanJson = null,
            albumId = albumId)

    /**
     * The items go as one JSON array; goodsId and goodsType choose which stored list they replace.
     */
    private fun setMediaList(goodsId: String, goodsType: Int, vararg items: GoodsMediaBean) =
        call("mediaListSet", "content" to gson.toJson(items), "goodsId" to goodsId, "goodsType" to goodsType)

    /**
     * List results come back as a JSON string under KEY_JSON.
     */
    private fun mediaList(result: CCResult) = gson.fromJson(result.getDataItem<String>("KEY_JSON"), Array<GoodsMediaBean>::class.java).toList()
    private fun mediaItem(goodsId: String, itemId: String) = gson.fromJson(
        call("STORAGEACTION_GET_MEDIA_ITEM", "goodsId" to goodsId, "itemId" to itemId).getDataItem<String>("KEY_JSON"), GoodsMediaBean::class.java)

    /**
     * Download lists arrive under KEY_JSON, or under content for the done and in-progress lists.
     */
    private fun downloads(result: CCResult, key: String = "KEY_JSON") =
        gson.fromJson(result.getDataItem<String>(key), Array<DownloadTable>::class.java).toList()

    /**
     * Only goods ids are compared, in the order the component returns them.
     */
    private fun shelf(result: CCResult) =
        gson.fromJson(result.getDataItem<String>("STORAGEKEY_STUDY_LIKE"), Array<ShelfLikeTable>::class.java).map { it.goodsId }

    /** Writes a store the way an older app version left it, in the dir that init opens. */
    private fun oldStore(version: Int?) {
        // The same directory that init opens, so init finds this store and upgrades it.
        val store = MyObjectBox.builder().directory(File(files, "objectbox/objectbox")).build()
        // null writes no DbVersion row at all, and init then runs both upgrade steps.
        version?.let { store.boxFor(DbVersion::class.java).put(DbVersion().apply { this.version = it }) }
        store.boxFor(UserTable::class.java).put(UserTable().apply { userID = "u1" })
        // Play times here are in milliseconds; media i1's download has a flagged url, while i2's
        // download has none.
        store.boxFor(MediaTable::class.java).put(listOf(
            MediaTable(goodsId = "g1", itemId = "i1", goodsType = 2, playTime = 5000L, url = "http://h/1.mp3?flag=m1"),
            MediaTable(goodsId = "g1", itemId = "i2", goodsType = 2, playTime = 7000L, url = "http://h/2.mp3?flag=m2")))
        store.boxFor(DownloadTable::class.java).put(listOf(
            DownloadTable().apply { goodsId = "g1"; itemId = "i1"; downloadStatus = "DONE"; url = "http://h/1.mp3?flag=d1" },
            DownloadTable().apply { goodsId = "g1"; itemId = "i2"; downloadStatus = "DONE" }))
        // Closed so that init can open the same directory.
        store.close()
    }

    // S1
    @Test
    fun initMigratesAnOlderStore() {
        oldStore(null)
        assertTrue(init().isSuccess)
        // v1: downloads get the stored user's uid, play times go from ms to s
        assertEquals(5L, mediaItem("g1", "i1").playTime)
        assertEquals(7L, mediaItem("g1", "i2").playTime)
        assertTrue(call("STORAGEACTION_GET_DOWNLOAD_ITEM", "goodsId" to "g1", "itemId" to "i1").isSuccess)
        // v2: the download flag comes from the download url, else from the media url
        assertEquals("d1", mediaItem("g1", "i1").downloadFlag)
        // i2's download has no url, so the flag m2 comes from its media url.
        assertEquals("m2", mediaItem("g1", "i2").downloadFlag)
    }

    @Test
    fun initLeavesAStoreAtVersion2Alone() {
        oldStore(2)
        assertTrue(init().isSuccess)
        // At version 2 no step runs: the play time stays at 5000 and no flag is filled in.
        assertEquals(5000L, mediaItem("g1", "i1").playTime)
        assertNull(mediaItem("g1", "i1").downloadFlag)
    }

    // S2
    @Test
    fun userSetGetAndLogout() {
        init()
        // With no user stored, userGet fails with this message.
        assertEquals("Invalid UserInfo", call("userGet").errorMessage)
        // UserObject.saveUserBean sends these three keys
        call("userSet", "userID" to "u1", "token" to "t1", "STORAGEKEY_THEME_COLOR" to "#FF000000")
        // The second userSet replaces the first user, and extra keys such as balance are kept as
        // well.
        call("userSet", "userID" to "u2", "token" to "t2", "STORAGEKEY_THEME_COLOR" to "#FFFFFFFF", "balance" to 3)
        val user = call("userGet")
        assertEquals("u2", user.getDataItem("userID"))
        assertEquals("t2", user.getDataItem("token"))
        assertEquals("#FFFFFFFF", user.getDataItem("STORAGEKEY_THEME_COLOR"))
        assertEquals(3, user.getDataItem<Int>("balance"))
        // Keys that were never set read back as empty strings.
        assertEquals("", user.getDataItem("nickName"))

        call("recentSet", "goodsId" to "g1", "itemId" to "i1")
        // Logout clears the user and the recent record, so both later reads fail.
        assertTrue(call("STORAGEACTION_USER_LOGOUT").isSuccess)
        assertFalse(call("userGet").isSuccess)
        assertEquals("goods is not store", call("recentGet").errorMessage)
    }

    // S3
    @Test
    fun goodsCacheAndPlayOrder() {
        init()
        // Goods are stored per goodsId and goodsType; name and cover are optional extras.
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2, "content" to "{\"a\":1}", "goodsName" to "Book", "goodsCover" to "c.png")
        call("goodsSet", "goodsId" to "g2", "goodsType" to 3, "content" to "{\"b\":2}", "itemId" to "i9")
        val g1 = call("goodsGet", "goodsId" to "g1", "goodsType" to 2)
        assertEquals("{\"a\":1}", g1.getDataItem("content"))
        assertEquals("Book", g1.getDataItem("goodsName"))
        // No itemId was given for g1, so it reads back empty.
        assertEquals("", g1.getDataItem("itemId"))
        // The same goodsId under another type is a different entry and is not found.
        assertEquals("goods is not store", call("goodsGet", "goodsId" to "g1", "goodsType" to 3).errorMessage)
        // AudioListProvider asks by goodsId alone
        assertEquals("i9", call("goodsGet", "goodsId" to "g2").getDataItem("itemId"))
        // An empty goodsId is rejected with this message.
        assertEquals("goodId is null", call("goodsGet", "goodsId" to "").errorMessage)

        // setsequence stores a play order per goods; g2 never got one and reads 0.
        assertTrue(call("setsequence", "goodsId" to "g1", "swquence" to 1).isSuccess)
        assertEquals(1, call("getsequence", "goodsId" to "g1").getDataItem<Int>("swquence"))
        assertEquals(0, call("getsequence", "goodsId" to "g2").getDataItem<Int>("swquence"))
        // Goods with no row fail, unlike g2, which exists with order 0.
        assertEquals("goods is not store", call("getsequence", "goodsId" to "g3").errorMessage)
    }

    @Test
    fun goodsSetKeepsTheFirstItemIdAndSequenceNeedsAChange() {
        init()
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2, "itemId" to "i1")
        // The second goodsSet replaces the content but keeps the first itemId.
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2, "itemId" to "i2", "content" to "new")
        val g1 = call("goodsGet", "goodsId" to "g1", "goodsType" to 2)
        assertEquals("i1", g1.getDataItem("itemId"))
        assertEquals("new", g1.getDataItem("content"))
        // Setting the order to the value already stored, 0, fails with the same message as the
        // unknown goods g9.
        assertEquals("goodId is null", call("setsequence", "goodsId" to "g1", "swquence" to 0).errorMessage)
        assertEquals("goodId is null", call("setsequence", "goodsId" to "g9", "swquence" to 1).errorMessage)
    }

    // S4
    @Test
    fun recentPlayRecord() {
        init()
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1))
        // A goods row exists here; the next test shows the record without one.
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2)
        // as PlayerComponent stores the play history
        call("recentSet", "goodsId" to "g1", "goodsType" to 2, "itemId" to "i2", "albumId" to "a1",
            "time" to System.currentTimeMillis(), "content" to "play goods audio list", "swquence" to 1)
        val recent = call("recentGet")
        assertEquals("g1", recent.getDataItem("goodsId"))
        assertEquals("i2", recent.getDataItem("itemId"))
        assertEquals("a1", recent.getDataItem("albumId"))
        assertEquals(2, recent.getDataItem<Int>("goodsType"))
        assertEquals(1, recent.getDataItem<Int>("swquence"))
        assertEquals("play goods audio list", recent.getDataItem("content"))

        // The last played item is looked up among the stored media rows, giving i2.
        val last = gson.fromJson(call("STORAGEACTION_MEDIA_RECENTLY").getDataItem<String>("KEY_JSON"), GoodsMediaBean::class.java)
        assertEquals("i2", last.itemId)
        // recentSet without a goodsId fails.
        assertEquals("goodId is null", call("recentSet", "itemId" to "i1").errorMessage)
    }

    @Test
    fun recentRecordTimeRulesAndPlayListRefresh() {
        init()
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1))
        // with no goods row the record takes time 0: older than 8 days, so no last item
        call("recentSet", "goodsId" to "g1", "goodsType" to 2, "itemId" to "i1")
        // Time 0 is older than 8 days, so no last media item is returned.
        assertEquals("media not store", call("STORAGEACTION_MEDIA_RECENTLY").errorMessage)
        // No albumId was passed, so it reads back empty.
        assertEquals("", call("recentGet").getDataItem("albumId"))

        // type -1: a play list whose positions are read back from the media rows
        call("recentSet", "goodsId" to "g1", "goodsType" to -1, "itemId" to "i1", "time" to 1L,
            "content" to gson.toJson(listOf(media("g1", "i1", 0), media("g1", "i2", 1))))
        call("STORAGEACTION_UPDATE_MEDIA_PLAY_TIME", "goodsId" to "g1", "itemId" to "i2", "time" to 33L)
        val list = gson.fromJson(call("recentGet").getDataItem<String>("content"), Array<GoodsMediaBean>::class.java)
        // recentGet fills each list entry's playTime from its media row: 0 for i1, which has none,
        // and the 33 just stored for i2.
        assertEquals(listOf(0L, 33L), list.map { it.playTime })
        // Updating i2's play time also moves the recent record's item from i1 to i2.
        assertEquals("i2", call("recentGet").getDataItem("itemId"))
        assertEquals("i2", mediaItemOrNull("STORAGEACTION_MEDIA_RECENTLY")?.itemId)
    }

    /**
     * Null when the result has no KEY_JSON, so nothing is parsed.
     */
    private fun mediaItemOrNull(action: String) =
        call(action).getDataItem<String>("KEY_JSON")?.let { gson.fromJson(it, GoodsMediaBean::class.java) }

    // S5
    @Test
    fun mediaListsAndProgress() {
        init()
        // The items go in out of order; reads come back sorted by index as i1, i2, i3.
        assertTrue(setMediaList("g1", 2, media("g1", "i3", 2, "a2"), media("g1", "i1", 0, "a1"), media("g1", "i2", 1, "a1")).isSuccess)
        assertEquals(listOf("i1", "i2", "i3"), mediaList(call("STORAGEACTION_GET_MEDIA_LIST", "goodsId" to "g1", "goodsType" to 2)).map { it.itemId })
        // albumId a1 narrows the list to i1 and i2; order is not checked, hence the set.
        assertEquals(setOf("i1", "i2"), mediaList(call("STORAGEACTION_GET_MEDIA_LIST", "goodsId" to "g1", "goodsType" to 2, "albumId" to "a1")).map { it.itemId }.toSet())
        // The list stored under type 2 is not found under type 3.
        assertEquals("Goods no store", call("STORAGEACTION_GET_MEDIA_LIST", "goodsId" to "g1", "goodsType" to 3).errorMessage)
        // Empty content is rejected.
        assertEquals("content is error", call("mediaListSet", "content" to "", "goodsId" to "g1", "goodsType" to 2).errorMessage)

        // A goods row is needed to hold the progress text that the play time updates write.
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2)
        assertTrue(call("STORAGEACTION_UPDATE_MEDIA_PLAY_TIME", "goodsId" to "g1", "itemId" to "i2", "time" to 42L).isSuccess)
        assertEquals(42L, mediaItem("g1", "i2").playTime)
        // progress is a prefix plus the item's title: after an audio update the listen prefix with
        // Ti2, after a video update the watch prefix, after a book update the read prefix with the
        // given itemName.
        assertEquals("听至:Ti2", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("progress"))
        assertEquals("没有找到音频", call("STORAGEACTION_UPDATE_MEDIA_PLAY_TIME", "goodsId" to "g1", "itemId" to "i9", "time" to 1L).errorMessage)
        call("STORAGEACTION_UPDATE_VIDEO_PLAY_TIME", "goodsId" to "g1", "itemId" to "i3", "time" to 7L)
        assertEquals(7L, mediaItem("g1", "i3").playTime)
        assertEquals("看至:Ti3", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("progress"))
        call("updateBookProgress", "goodsId" to "g1", "itemId" to "i1", "itemName" to "Ch1")
        assertEquals("读至:Ch1", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("progress"))
        assertEquals("没有找到图书", call("updateBookProgress", "goodsId" to "g9", "itemId" to "i1").errorMessage)
        // This action sets both i1's play time and the goods' current itemId.
        call("STORAGEACTION_UPDATEPLAYITEM", "goodsId" to "g1", "itemId" to "i1", "time" to 9L)
        assertEquals(9L, mediaItem("g1", "i1").playTime)
        assertEquals("i1", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("itemId"))
        call("STORAGEACTION_UPDATE_GOODS_CONTENT", "goodsId" to "g1", "content" to "C")
        assertEquals("C", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("content"))
        assertEquals("goods is not store", call("STORAGEACTION_UPDATE_GOODS_CONTENT", "goodsId" to "g9", "content" to "C").errorMessage)

        // Adding all media creates i4 but keeps i1's stored play time of 9 instead of resetting
        // it.
        call("STORAGEACTION_ADD_ALL_MEDIA", "content" to gson.toJson(listOf(media("g1", "i1", 0), media("g1", "i4", 3))))
        assertEquals(9L, mediaItem("g1", "i1").playTime)
        assertEquals("Ti4", mediaItem("g1", "i4").title)
        assertEquals("media not store", call("STORAGEACTION_GET_MEDIA_ITEM", "goodsId" to "g1", "itemId" to "i9").errorMessage)
    }

    @Test
    fun mediaListSetResizesTheStoredListAndKeepsDownloadFlags() {
        init()
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1), media("g1", "i3", 2))
        // A download record for i1 whose url carries flag k must survive the list rewrites below.
        call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "i1")
        call("downloadSet", "goodsId" to "g1", "itemId" to "i1",
            "content" to "{\"downloadStatus\":\"DONE\",\"downloadProgress\":1.0,\"url\":\"http://h/1.mp3?flag=k\"}")
        fun ids() = mediaList(call("STORAGEACTION_GET_MEDIA_LIST", "goodsId" to "g1", "goodsType" to 2)).map { it.itemId }
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1))
        // A shorter list drops i3.
        assertEquals(listOf("i1", "i2"), ids())
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1), media("g1", "i5", 2), media("g1", "i6", 3))
        // A longer list adds i5 and i6 after the kept items.
        assertEquals(listOf("i1", "i2", "i5", "i6"), ids())
        setMediaList("g1", 2, media("g1", "i1", 0, "a9"), media("g1", "i2", 1), media("g1", "i5", 2), media("g1", "i6", 3))
        // Rewriting with a new albumId updates that field yet keeps the flag taken from the
        // download url.
        assertEquals("k", mediaItem("g1", "i1").downloadFlag)
        assertEquals("a9", mediaItem("g1", "i1").albumId)
    }

    // S6
    @Test
    fun downloadRecords() {
        init()
        call("userSet", "userID" to "u1", "token" to "t1")
        setMediaList("g1", 2, media("g1", "i1", 0, url = "http://h/1.mp3?flag=f1"), media("g1", "i2", 1), media("g1", "i3", 2))
        // as DownloadService asks for the records it downloads
        val made = downloads(call("downloadLISTGetIfNullSet", "goodsId" to "g1", "itemId" to "i1,i2"))
        // Comma-separated item ids create the missing records, each in PAUSE state.
        assertEquals(listOf("PAUSE", "PAUSE"), made.map { it.downloadStatus })
        // A new record takes its itemName from the media title.
        assertEquals("Ti3", gson.fromJson(call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "i3").getDataItem<String>("KEY_JSON"), DownloadTable::class.java).itemName)
        // Empty item ids fail with an empty error message.
        assertEquals("", call("downloadLISTGetIfNullSet", "goodsId" to "g1", "itemId" to "").errorMessage)

        val done = call("downloadSet", "goodsId" to "g1", "itemId" to "i1",
            "content" to "{\"goodsId\":\"g1\",\"itemId\":\"i1\",\"downloadStatus\":\"DONE\",\"downloadProgress\":1.0,\"url\":\"http://h/1.mp3?flag=f1\"}")
        // The result carries the progress under the DOWNING key, 1.0 for a finished download.
        assertEquals(1f, done.getDataItem<Float>("DOWNING"), 0f)
        // A finished download copies its url flag onto the media row.
        assertEquals("f1", mediaItem("g1", "i1").downloadFlag)
        assertTrue(call("downloadListSet", "goodsId" to "g1",
            "content" to "[{\"itemId\":\"i2\",\"downloadStatus\":\"DOWNING\",\"downloadProgress\":0.5},{\"itemId\":\"i3\",\"downloadStatus\":\"WAIT\",\"downloadProgress\":0.0}]").isSuccess)
        val i2 = gson.fromJson(call("STORAGEACTION_GET_DOWNLOAD_ITEM", "goodsId" to "g1", "itemId" to "i2").getDataItem<String>("KEY_JSON"), DownloadTable::class.java)
        assertEquals(0.5f, i2.downloadProgress!!, 0f)
        // All three records of g1 are listed.
        assertEquals(3, downloads(call("STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID", "goodsId" to "g1")).size)
        // The goods-list action reports the goods that have downloads by id, g1 here.
        assertEquals("g1", call("STORAGEACTION_DOWNLOAD_GOODS_LIST").getDataItem("id"))
        // The done list holds only DONE records, with itemName filled in.
        val doneList = downloads(call("downloadDoneList"), "content")
        assertEquals(listOf("i1"), doneList.map { it.itemId })
        assertEquals("Ti1", doneList[0].itemName)
        assertEquals(setOf("i2", "i3"), downloads(call("downloadIngList"), "content").map { it.itemId }.toSet())

        call("STORAGEACTION_DOWNLOAD_PAUSE")
        // Pausing turns every in-progress record, DOWNING and WAIT alike, to PAUSE.
        assertEquals(listOf("PAUSE", "PAUSE"), downloads(call("downloadIngList"), "content").map { it.downloadStatus })
        // The key joins entries with underscores, each as goodsId,itemId,index: i2 gets index 5
        // and i3 gets 6, while i1 keeps 0.
        call("STORAGEACTION_DOWNLOAD_SWAP_LIST", "key" to "g1,i2,5_g1,i3,6")
        assertEquals(listOf(0, 5, 6), downloads(call("STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID", "goodsId" to "g1")).sortedBy { it.itemId }.map { it.index })

        // Creating a record that exists fails; a new item succeeds.
        assertFalse(call("STORAGEACTION_DOWNLOAD_CREATE", "goodsId" to "g1", "itemId" to "i1").isSuccess)
        assertTrue(call("STORAGEACTION_DOWNLOAD_CREATE", "goodsId" to "g1", "itemId" to "i4").isSuccess)
        call("STORAGEACTION_DOWNLOAD_DELETE", "goodsId" to "g1", "itemId" to "i2")
        assertFalse(call("STORAGEACTION_GET_DOWNLOAD_ITEM", "goodsId" to "g1", "itemId" to "i2").isSuccess)
        // without item ids only the finished downloads of the goods go
        assertTrue(call("STORAGEACTION_DOWNLOAD_DELETE_LIST", "goodsId" to "g1").isSuccess)
        assertEquals(setOf("i3", "i4"), downloads(call("STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID", "goodsId" to "g1")).map { it.itemId }.toSet())
        assertTrue(call("STORAGEACTION_DOWNLOAD_DELETE_LIST", "goodsId" to "g1", "itemId" to "i3,i4").isSuccess)
        // Once nothing is left the delete fails with this message, and the list read carries no
        // KEY_JSON.
        assertEquals("no Data find", call("STORAGEACTION_DOWNLOAD_DELETE_LIST", "goodsId" to "g1").errorMessage)
        assertNull(call("STORAGEACTION_DOWNLOAD_LIST_BY_GOODSID", "goodsId" to "g1").getDataItem("KEY_JSON"))
    }

    @Test
    fun downloadsWithoutAUserAndPptItems() {
        init()
        setMediaList("g1", 2, media("g1", "i1", 0), media("g1", "i2", 1))
        call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "i1")
        // after logout the reader deletes a book's downloads by goodsId alone
        call("STORAGEACTION_DOWNLOAD_DELETE", "goodsId" to "g1")
        assertFalse(call("STORAGEACTION_GET_DOWNLOAD_ITEM", "goodsId" to "g1", "itemId" to "i1").isSuccess)
        // An item with no media row fails with an empty message.
        assertEquals("", call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "i9").errorMessage)

        // PPT (type 2) records are neither refreshed nor handed out
        call("STORAGEACTION_DOWNLOAD_CREATE", "goodsId" to "g1", "itemId" to "i2", "content" to "{\"type\":2,\"downloadStatus\":\"DONE\"}")
        // The type 2 record of i2 is refused on its own and left out of the list.
        assertFalse(call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "i2").isSuccess)
        assertEquals(listOf("i1"), downloads(call("downloadLISTGetIfNullSet", "goodsId" to "g1", "itemId" to "i1,i2")).map { it.itemId })
    }

    // S7
    private fun like(id: String, name: String, type: Int, time: Long, state: Int = 0, buy: Int = 0, cla: String = "") =
        ShelfLikeTable(goodsId = id, goodsName = name, goodsImg = null, goodsType = type, goodsTypeImg = null,
            contentClaInfoId = cla, state = state, buyStatus = buy, updateTime = time)

    @Test
    fun studyShelf() {
        init()
        call("userSet", "userID" to "u1")
        call("studyADD", "STORAGEKEY_STUDY_LIKE" to gson.toJson(listOf(
            like("b1", "Alpha", 6, 100, buy = 1, cla = "c1"), like("b2", "Beta", 9, 200, state = 1), like("b3", "Gamma", 10, 300))))
        // Rows come newest first by updateTime: 300, 200, 100.
        assertEquals(listOf("b3", "b2", "b1"), shelf(call("studyAll")))
        // The ids can be given in any order; results are still newest first.
        assertEquals(listOf("b3", "b1"), shelf(call("studyItemById", "key" to "b1,b3")))
        // Key 1 returns b1, the row with buyStatus 1; key 2 returns b2, the only row with state 1,
        // although its buyStatus is 0.
        assertEquals(listOf("b1"), shelf(call("studyItemByBuy", "key" to 1)))
        assertEquals(listOf("b2"), shelf(call("studyItemByBuy", "key" to 2)))
        // Type 9 returns b3 of type 10 as well as b2 of type 9, newest first.
        assertEquals(listOf("b3", "b2"), shelf(call("studyItemByType", "key" to 9)))
        assertEquals(listOf("b1"), shelf(call("studyItemByCla", "key" to "c1")))
        // The name search matches a substring: amm lies inside Gamma.
        assertEquals(listOf("b3"), shelf(call("studySearchByName", "key" to "amm")))
        // as ReaderComponent asks whether a book is on the shelf
        assertEquals(listOf("b2"), shelf(call("studyItemDeleteById", "key" to "b2")))
        // Unknown or empty keys give no data item at all, not an empty list.
        assertNull(call("studyItemDeleteById", "key" to "b9").getDataItem("STORAGEKEY_STUDY_LIKE"))
        assertNull(call("studyItemById", "key" to "").getDataItem("STORAGEKEY_STUDY_LIKE"))

        // b1 gets time 400, which moves it to the top, and progress 50; b9, not on the shelf, is
        // not added.
        call("studyUPDATE", "STORAGEKEY_STUDY_LIKE" to gson.toJson(listOf(like("b1", "Alpha", 6, 400).apply { progress = 50 }, like("b9", "X", 6, 500))))
        val all = gson.fromJson(call("studyAll").getDataItem<String>("STORAGEKEY_STUDY_LIKE"), Array<ShelfLikeTable>::class.java)
        assertEquals(listOf("b1", "b3", "b2"), all.map { it.goodsId })
        assertEquals(50, all[0].progress)

        // Delete type 1 takes b2 off the shelf view but keeps it as a pending operation.
        call("studyDelete", "goodsId" to "b2", "type" to 1)
        assertEquals(listOf("b1", "b3"), shelf(call("studyAll")))
        val ops = gson.fromJson(call("studySyncData").getDataItem<String>("STORAGEKEY_STUDY_LIKE"), Array<ShelfGoodsOpBean>::class.java)
        // Sync data lists each goods with its operation: 2 for the deleted b2 and 1 for the
        // others.
        assertEquals(mapOf("b1" to 1, "b2" to 2, "b3" to 1), ops.associate { it.goodsId to it.delete })

        // the server's list: b1 removed, b4 added, the rest marked in sync
        call("studySync", "STORAGEKEY_STUDY_FLAG" to "f1", "STORAGEKEY_STUDY_LIKE" to gson.toJson(listOf(
            like("b1", "Alpha", 6, 100).apply { isDelete = 2 }, like("b4", "Delta", 6, 600).apply { isDelete = 1 })))
        val synced = call("studyAll")
        // The sync flag is stored and returned along with studyAll.
        assertEquals("f1", synced.getDataItem("STORAGEKEY_STUDY_FLAG"))
        // b1 is gone because of the server's isDelete 2, b4 is added, and b2 stays hidden.
        assertEquals(listOf("b4", "b3"), shelf(synced))
        // After the sync, the pending operations hold only b2 and b3.
        assertEquals(listOf("b2", "b3"), gson.fromJson(call("studySyncData").getDataItem<String>("STORAGEKEY_STUDY_LIKE"),
            Array<ShelfGoodsOpBean>::class.java).map { it.goodsId })
    }

    // S8
    @Test
    fun resourceIdMigration() {
        init()
        // Old ids o1 and o2 under goods type 4.
        setMediaList("g1", 4, media("g1", "o1", 0, goodsType = 4), media("g1", "o2", 1, goodsType = 4))
        // The contentList ids and statusMessage inside this content are what resupdate rewrites.
        call("goodsSet", "goodsId" to "g1", "goodsType" to 4, "itemId" to "o1",
            "content" to "{\"goodsInfo\":{\"statusMessage\":3},\"contentList\":[{\"id\":\"o1\"},{\"id\":\"o2\"}]}")
        call("goodsSet", "goodsId" to "g2", "goodsType" to 2, "content" to "{}")
        call("recentSet", "goodsId" to "g1", "goodsType" to 4, "itemId" to "o1")
        call("downloadGetIfNullSet", "goodsId" to "g1", "itemId" to "o1")

        // Maps old id o1 to n1 for goods g1 of type 4; o2 has no entry and keeps its id.
        assertTrue(call("resupdate", "content" to "[{\"id\":\"g1\",\"type\":4,\"resList\":[{\"oId\":\"o1\",\"nId\":\"n1\"}]}]").isSuccess)
        // The media row moved to n1 keeps its title To1.
        assertEquals("To1", mediaItem("g1", "n1").title)
        assertEquals("o2", mediaItem("g1", "o2").itemId)
        assertTrue(call("STORAGEACTION_GET_DOWNLOAD_ITEM", "goodsId" to "g1", "itemId" to "n1").isSuccess)
        val g1 = call("goodsGet", "goodsId" to "g1", "goodsType" to 4)
        assertEquals("n1", g1.getDataItem("itemId"))
        val content = JSONObject(g1.getDataItem<String>("content"))
        assertEquals("n1", content.getJSONArray("contentList").getJSONObject(0).getString("id"))
        // The update resets statusMessage from 3 to 0.
        assertEquals(0, content.getJSONObject("goodsInfo").getInt("statusMessage"))
        // g2, which is not in the update list, is gone afterwards.
        assertEquals("goods is not store", call("goodsGet", "goodsId" to "g2").errorMessage)
        assertTrue(call("recentGet").isSuccess)

        // updateOuttime sends no result, which the caller gets as an error
        assertFalse(call("updateOuttime").isSuccess)
    }

    @Test
    fun resourceIdUpdateWithContentThatIsNotAListChangesNothing() {
        init()
        call("goodsSet", "goodsId" to "g1", "goodsType" to 2, "content" to "{}", "goodsName" to "Book")
        // A JSON object instead of an array is refused, and the stored goods stay unchanged.
        assertEquals("content is error", call("resupdate", "content" to "{\"id\":\"g1\",\"type\":2}").errorMessage)
        assertEquals("Book", call("goodsGet", "goodsId" to "g1", "goodsType" to 2).getDataItem("goodsName"))
    }
}
