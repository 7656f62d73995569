/*
 * Drives the reader end to end under Robolectric. Each test opens it through the READER
 * component's open action from a plain host activity, then builds FBReaderActivity from the intent
 * that action started. From there it acts by touch events, clicks and engine actions, and checks
 * page position, bookmarks and view options. Recorder components take the place of STORAGE, USER
 * and CC_APP so that calls to them can be asserted; the originals and the REST user token are
 * saved before each test and restored after it. Only the sync test uses the backend replacement
 * and reads its stored rows.
 */
package com.pelletro.reader

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.TestBackend
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import com.pelletro.reader.component.ReaderComponent
import com.pelletro.reader.view.AddBookNoteActivity
import com.pelletro.reader.view.ReaderBookmarksFragment
import com.pelletro.reader.view.ReaderDirectoryFragment
import com.pelletro.reader.view.ReaderExcerptsFragment
import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.android.fbreader.SelectionPopupCustom
import org.geometerplus.android.fbreader.image.ImageCoverDialog
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.text.view.ZLTextElementArea
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** A component that records the calls made to it and answers success (USER getUser: no user). */
class Recorder(private val name: String) : IDynamicComponent {
    /**
     * A thread-safe list, as calls may be appended from other threads while a test polls it in
     * waitFor.
     */
    val calls = CopyOnWriteArrayList<CC>()
    override fun getName() = name
    override fun onCall(cc: CC): Boolean {
        calls.add(cc)
        // Sends a success result with no data for every call before returning.
        CC.sendCCResult(cc.callId, CCResult.success())
        return false
    }
    /**
     * Action names in call order, duplicates kept.
     */
    fun actions() = calls.map { it.actionName }
}

/** Jobs R1-R7: the reader as READER open starts it, on a real EPUB of three chapters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class ReaderJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val storage = Recorder("STORAGE")
    private val user = Recorder("USER")
    private val mainApp = Recorder("CC_APP")
    private lateinit var book: File
    private lateinit var controller: ActivityController<FBReaderActivity>
    /**
     * Both are read again on each access, so after a second open they refer to the new activity
     * and the engine current at that time.
     */
    private val reader get() = controller.get()
    private val engine get() = FBReaderApp.Instance()

    /** The components that the recorders stand in for here, put back after each test (CC's map is static). */
    private val components get() = ReflectionHelpers.getStaticField<MutableMap<String, Any>>(CC::class.java, "COMPONENTS")
    /**
     * Holds null for a name that had no component, so tearDown removes that name instead of
     * putting a value back.
     */
    private val replaced = HashMap<String, Any?>()
    /**
     * Captured when the test instance is created, before any test signs in, and put back in
     * tearDown.
     */
    private val token = RestAdapterUtils.getUserToken()

    @Before
    fun setUp() {
        CC.init(app)
        // Saving has to come first, because registering the recorders under the same names
        // replaces those entries.
        listOf(storage, user, mainApp).forEach { replaced[it.getName()] = components[it.getName()] }
        listOf(ReaderComponent(), storage, user, mainApp).forEach { CC.registerComponent(it) }
        // Written where open's path points; the directory names match the goodsID that open
        // passes.
        book = TestBook.write(File(app.filesDir, ".book/g1/g1"))
    }

    @After
    fun tearDown() {
        // the reader ends, so its read-time ticks and reports stop with the test
        if (::controller.isInitialized && !reader.isDestroyed) {
            // Steps down only from states that allow each step; the sync test may already have
            // ended an earlier activity, and a test may have paused this one.
            if (reader.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
            if (reader.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
            controller.destroy()
        }
        // Restores the static component map, so later tests in the same JVM see the real
        // components again.
        replaced.forEach { (name, component) -> if (component == null) components.remove(name) else components[name] = component }
        RestAdapterUtils.setUserToken(token)
    }

    /**
     * chapter and progress are passed as the saved reading position; storeFlag is passed as the
     * shelf state. The single idle lets the book lay out its first page before the method returns.
     */
    private fun open(chapter: Int, progress: Double = 0.0, storeFlag: Int = 0): FBReaderActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val result = CC.obtainBuilder("READER").setContext(host).setActionName("open")
            .addParam("goodsID", "g1").addParam("READERKEY_BOOKEXTNUM", "ext1").addParam("path", book.absolutePath)
            .addParam("name", TestBook.TITLE).addParam("author", "作者").addParam("cover", "")
            .addParam("storeFlag", storeFlag).addParam("downloadUrl", "")
            .addParam("READ_PROGRESS", progress).addParam("READ_CHAPTER_NUM", chapter)
            .build().call()
        assertTrue(result.isSuccess)
        // The READER action only starts an intent from host, so the activity is built from that
        // intent to get the same extras.
        controller = Robolectric.buildActivity(FBReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        idle()
        return reader
    }

    /**
     * Runs main-looper work that falls due within the next 50 ms of the looper's clock, not only
     * what is due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /**
     * Joins the text of every element on the current page; elements without text, such as images,
     * appear as [img].
     */
    private fun pageText() = engine.textView.pageAreas().joinToString("") { it.Element.Text ?: "[img]" }

    /**
     * Throws NoSuchElementException when nothing on the current page matches.
     */
    private fun area(predicate: (ZLTextElementArea) -> Boolean) = engine.textView.pageAreas().first(predicate)

    /**
     * down defaults to now for a single event; tap and select pass one down time for the whole
     * gesture, so the view treats the events as one gesture.
     */
    private fun touch(action: Int, x: Int, y: Int, down: Long = SystemClock.uptimeMillis()) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0)
        reader.findViewById<View>(R.id.main_view).dispatchTouchEvent(event)
    }

    private fun tap(x: Int, y: Int) {
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, x, y, down)
        // UP comes at the same clock time as DOWN, so the press is too short to count as a long
        // press.
        touch(MotionEvent.ACTION_UP, x, y, down)
        idle()
    }

    /**
     * Taps at the element's left edge, halfway down.
     */
    private fun tapCenterOf(a: ZLTextElementArea) = tap(a.XStart, (a.YStart + a.YEnd) / 2)

    /** Long press on one element, drag to another, release. */
    private fun select(from: ZLTextElementArea, to: ZLTextElementArea) {
        val down = SystemClock.uptimeMillis()
        // The +2 puts the point just inside the element's top edge.
        touch(MotionEvent.ACTION_DOWN, from.XStart, from.YStart + 2, down)
        // Holding for one second of looper time before moving turns the press into a long press,
        // which starts the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_MOVE, to.XStart, to.YStart + 2, down)
        touch(MotionEvent.ACTION_UP, to.XStart, to.YStart + 2, down)
        idle()
    }

    private fun click(id: Int) {
        assertTrue(reader.findViewById<View>(id).performClick())
        idle()
    }

    private fun openMenu() {
        val main = reader.findViewById<View>(R.id.main_view)
        // A tap in the middle of the page opens the menu; the assertion fails the test if the menu
        // head did not appear.
        tap(main.width / 2, main.height / 2)
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.menu_head).visibility)
    }

    /**
     * The tests read style 4 after the mark button and style 2 after underlining or writing a
     * note.
     */
    private fun bookmarks(style: Int): List<Bookmark> =
        engine.Collection.bookmarks(BookmarkQuery(engine.bookModel.Book, 50, style))

    /**
     * Polls every 20 ms of wall-clock time while idling the looper, for work finishing on other
     * threads, and fails with what as the message after about 3 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 3000
        while (!condition()) {
            assertTrue(what, System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    private fun list(fragment: androidx.fragment.app.Fragment): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The list is given an exact 320×600 size and laid out by hand, so its row views exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 600)
        return list
    }

    /**
     * Reads the text of the custom toast view; the !! throws if the latest toast has no view.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.brarator.citicacademybase.R.id.toast_text).text.toString()

    /**
     * The first attached fragment of type T; throws if there is none.
     */
    private inline fun <reified T> fragment(): T = reader.supportFragmentManager.fragments.filterIsInstance<T>().first()

    @Test
    fun r1_openShowsTheBookAtTheSavedChapter() {
        // Chapter 1 is the second table-of-contents entry, since indices start at 0, so the page
        // must start with that chapter's opening text.
        open(chapter = 1)
        assertEquals(View.GONE, reader.findViewById<View>(R.id.progress_bar).visibility)
        assertEquals(TestBook.TITLE, engine.bookModel.Book.title)
        assertEquals(1, engine.currentTOCElementIndex)
        assertTrue(pageText(), pageText().startsWith("第二章发展他走进了森林"))
    }

    @Test
    fun r2_pagesTurnTheProgressPanelMovesAndProgressIsReported() {
        open(chapter = 2)
        val main = reader.findViewById<View>(R.id.main_view)
        // Current counts pages within the chapter; a tap near the right edge turns one page
        // forward, a tap near the left edge one page back.
        val first = engine.textView.pagePosition().Current
        tap(main.width - 5, main.height / 2)
        assertEquals(first + 1, engine.textView.pagePosition().Current)
        tap(5, main.height / 2)
        assertEquals(first, engine.textView.pagePosition().Current)

        openMenu()
        click(R.id.menu_progress)
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.layout_progress).visibility)
        click(R.id.previous_chapter)
        assertEquals(1, engine.currentTOCElementIndex)
        click(R.id.last_chapter)
        assertEquals(2, engine.currentTOCElementIndex)
        val seek = reader.findViewById<SeekBar>(R.id.chapter_seek_bar)
        seek.progress = 0
        // Setting progress in code does not call onStopTrackingTouch, so the test calls it as a
        // finished drag would. Progress 0 leads to chapter 0, page 1.
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
        assertEquals(1, engine.textView.pagePosition().Current)
        assertEquals(0, engine.currentTOCElementIndex)

        // The reading-time report reaches the USER recorder on entry, carrying the
        // READERKEY_BOOKEXTNUM given to open.
        waitFor("reading time reported on entering") { user.actions().contains("USERACTION_UPLOAD_READER_DURATION") }
        assertEquals("ext1", user.calls.first { it.actionName == "USERACTION_UPLOAD_READER_DURATION" }.getParamItem<String>("LEARN_REPORT_RESOURCE_NUM"))
        // Pausing stores the progress; itemId is "0", the chapter index that the seek bar left the
        // reader at.
        controller.pause()
        waitFor("progress stored") { storage.actions().contains("updateBookProgress") }
        val saved = storage.calls.first { it.actionName == "updateBookProgress" }
        assertEquals("g1", saved.getParamItem<String>("goodsId"))
        assertEquals("0", saved.getParamItem<String>("itemId"))
    }

    @Test
    fun r3_bookmarkToggleListsAndJumps() {
        open(chapter = 2)
        val main = reader.findViewById<View>(R.id.main_view)
        tap(main.width - 5, main.height / 2)
        // The page is recorded before marking so the jump from the bookmark list can be checked
        // against it.
        val marked = engine.textView.pagePosition().Current
        openMenu()
        click(R.id.ic_mark)
        assertEquals(1, bookmarks(4).size)
        assertTrue(reader.findViewById<View>(R.id.ic_mark).isSelected)

        click(R.id.menu_directory)
        val contents = list(fragment<ReaderDirectoryFragment>())
        // Three rows, one for each chapter of the test book.
        waitFor("contents listed") { contents.adapter!!.itemCount == 3 }
        // The list is laid out again after the asynchronous load, so the holder for row 0 exists.
        list(fragment<ReaderDirectoryFragment>()).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, engine.currentTOCElementIndex)

        openMenu()
        click(R.id.menu_directory)
        val marks = list(fragment<ReaderBookmarksFragment>())
        waitFor("bookmark listed") { marks.adapter!!.itemCount == 1 }
        list(fragment<ReaderBookmarksFragment>()).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(marked, engine.textView.pagePosition().Current)

        openMenu()
        // A second click on the mark button on the same page removes the bookmark.
        click(R.id.ic_mark)
        assertEquals(0, bookmarks(4).size)
    }

    @Test
    fun r4_selectionUnderlinesNotesAndListsThem() {
        open(chapter = 1)
        // Long-pressing one character and dragging to another selects the span; underlining stores
        // it as a style-2 bookmark whose original text, with spaces removed, includes the footnote
        // marker between them.
        select(area { it.Element.Text == "森" }, area { it.Element.Text == "鹿" })
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.selection_panel).visibility)
        click(R.id.selection_panel_line)
        assertEquals(listOf("森林[1]，看见一只鹿"), bookmarks(2).map { it.originalText.replace(" ", "") })

        select(area { it.Element.Text == "看" }, area { it.Element.Text == "见" })
        click(R.id.selection_panel_note)
        // The note screen is built from the intent the reader started; its right toolbar button
        // saves the typed text as the bookmark's text.
        val note = Robolectric.buildActivity(AddBookNoteActivity::class.java, shadowOf(reader).nextStartedActivity).setup()
        note.get().findViewById<TextView>(R.id.note_view).text = "一只鹿"
        note.get().findViewById<View>(R.id.toolbar_right_TV).performClick()
        assertEquals(listOf("一只鹿"), bookmarks(2).map { it.text })

        openMenu()
        click(R.id.menu_note)
        val excerpts = list(fragment<ReaderExcerptsFragment>())
        waitFor("note listed") { excerpts.adapter!!.itemCount == 1 }

        reader.findViewById<View>(R.id.myMenuEmptyView).performClick()
        idle()
        // Tapping the annotated text opens a dialog; delete asks for confirmation, and the right
        // button gives it.
        tapCenterOf(area { it.Element.Text == "鹿" })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.note_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.right_btn).performClick()
        assertEquals(0, bookmarks(2).size)
    }

    data class OneClick(val deviceId: String, val oneClickCode: String)

    /**
     * A one-click login call, used only to get a user token from the backend replacement.
     */
    interface Login {
        @POST("/api/user/login/oneClickLogin")
        fun login(@Body body: BasePostBody<OneClick>): Observable<BaseBean<UserBean>>
    }

    @Test
    fun r4_notesAndMarksSyncWithTheBackend() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        val login = RestAdapterUtils.getRetrofit().create(Login::class.java)
            .login(BasePostBody(OneClick("r4-device", "r4"))).blockingFirst()
        // With this token the reader's uploads reach the backend replacement; tearDown puts the
        // earlier token back.
        RestAdapterUtils.setUserToken(login.data!!.token!!)
        open(chapter = 1)
        select(area { it.Element.Text == "森" }, area { it.Element.Text == "鹿" })
        click(R.id.selection_panel_note)
        // Builds the note screen from the latest intent the reader started, saves the text, and
        // idles so the save is processed.
        fun writeNote(text: String) {
            val note = Robolectric.buildActivity(AddBookNoteActivity::class.java, shadowOf(reader).nextStartedActivity).setup()
            note.get().findViewById<TextView>(R.id.note_view).text = text
            note.get().findViewById<View>(R.id.toolbar_right_TV).performClick()
            idle()
        }
        writeNote("灯光穿过浓雾")
        openMenu()
        click(R.id.ic_mark)
        // The rows of a backend table that belong to this book; a missing table gives an empty
        // list.
        fun rows(table: String) = TestBackend.db().optJSONArray(table)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            ?.filter { it.getString("bookExtNum") == "ext1" } ?: emptyList()
        waitFor("note and mark uploaded") { rows("notes").size == 1 && rows("marks").size == 1 }
        // The stored location of the selection made above: chapter 1, paragraph 5, position 4,
        // length 9.
        assertEquals(listOf(1, 5, 4, 9), rows("notes")[0].let { n -> listOf("chapterNum", "paragraphNum", "position", "length").map { n.getInt(it) } })
        val noteId = rows("notes")[0].getString("noteId")
        // After the upload, the local bookmark carries the server's note id, which the edit below
        // must keep.
        waitFor("server ids kept") { bookmarks(2).single().noteMarkId == noteId }

        // the note edited: posted again for its location, it replaces the server's row
        reader.findViewById<View>(R.id.myMenuEmptyView).performClick()
        idle()
        tapCenterOf(area { it.Element.Text == "鹿" })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.note_edit).performClick()
        writeNote("雾中的灯光救了他们")
        waitFor("edit uploaded") { rows("notes").map { it.getString("noteContent") } == listOf("雾中的灯光救了他们") }
        // The same noteId, with only one row left, shows that the edit replaced the row instead of
        // adding another.
        assertEquals(noteId, rows("notes")[0].getString("noteId"))

        // a reader on another device: the note and the mark come down from the server
        File(app.filesDir, "fbreader_collection.json").delete()
        // Ends the old activity before open replaces the controller, so tearDown deals only with
        // the new one.
        controller.pause().stop().destroy()
        open(chapter = 1)
        waitFor("note and mark synced down") { bookmarks(2).size == 1 && bookmarks(4).size == 1 }
        assertEquals("森林[1]，看见一只鹿", bookmarks(2).single().originalText.replace(" ", ""))
        assertEquals("雾中的灯光救了他们", bookmarks(2).single().text)
    }

    @Test
    fun r5_brightnessThemesAndFonts() {
        open(chapter = 2)
        openMenu()
        click(R.id.menu_theme)
        val bright = reader.findViewById<SeekBar>(R.id.screen_bright_seek_bar)
        shadowOf(bright).onSeekBarChangeListener.onProgressChanged(bright, 30, true)
        // Progress 30 gives window brightness 0.3, so the bar works on a 0–100 scale.
        assertEquals(0.3f, reader.window.attributes.screenBrightness, 0.001f)
        click(R.id.theme_n)
        assertEquals("night", engine.ViewOptions.ColorProfileName.value)
        // Choosing the night profile also switches the background colour read from it.
        assertEquals(0x191919, engine.ViewOptions.colorProfile.BackgroundOption.value.intValue())
        click(R.id.theme_2)
        assertEquals("yellow", engine.ViewOptions.ColorProfileName.value)

        click(R.id.menu_font)
        val size = engine.ViewOptions.textStyleCollection.baseStyle.FontSizeOption
        val before = size.value
        // The page count before resizing; a larger font must spread the same text over more pages.
        val pages = engine.textView.pagePosition().Total
        click(R.id.font_size_up)
        assertTrue(size.value > before)
        assertTrue(engine.textView.pagePosition().Total > pages)
        click(R.id.font_size_down)
        // One step down exactly undoes one step up.
        assertEquals(before, size.value)
        click(R.id.font_siyuan)
        assertEquals("siyuan", engine.ViewOptions.textStyleCollection.baseStyle.FontFamilyOption.value)
        click(R.id.font_default)
        assertEquals("default", engine.ViewOptions.textStyleCollection.baseStyle.FontFamilyOption.value)
    }

    @Test
    fun r6_shelfToggleAddsAndRemovesTheBook() {
        // storeFlag 0 opens the book off the shelf, so the first toggle adds it and the second
        // removes it.
        open(chapter = 0, storeFlag = 0)
        openMenu()
        click(R.id.ic_shelf)
        assertTrue(reader.findViewById<View>(R.id.ic_shelf).isSelected)
        waitFor("added to the shelf") { storage.actions().contains("studyADD") }
        // The added book goes as JSON text in STORAGEKEY_STUDY_LIKE; only the quoted goods id is
        // checked.
        assertTrue(storage.calls.first { it.actionName == "studyADD" }.getParamItem<String>("STORAGEKEY_STUDY_LIKE").contains("\"g1\""))
        click(R.id.ic_shelf)
        waitFor("removed from the shelf") { storage.actions().contains("studyDelete") }
        assertEquals("g1", storage.calls.first { it.actionName == "studyDelete" }.getParamItem<String>("goodsId"))
    }

    @Test
    fun r7_searchImageFootnoteOrientationAndToast() {
        open(chapter = 1)
        // [1] is the footnote marker in chapter 1; tapping it shows the footnote panel with the
        // note's text.
        tapCenterOf(area { it.Element.Text == "[1]" })
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.footnote_panel).visibility)
        assertEquals("这是一片古老的森林。", reader.findViewById<TextView>(R.id.footnote_tv).text.toString())

        select(area { it.Element.Text == "森" }, area { it.Element.Text == "林" })
        (engine.getPopupById(SelectionPopupCustom.ID) as SelectionPopupCustom).onSearchClick()
        val url = mainApp.calls.first { it.actionName == "APP_ACTION_WEB" }.getParamItem<String>("APP_KEY_WEB_URL")
        // The web search is handed to CC_APP; the url must end with the selected text,
        // percent-encoded as UTF-8, as the wd parameter.
        assertTrue(url, url.endsWith("wd=%E6%A3%AE%E6%9E%97"))

        engine.runAction("screenOrientationPortrait")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.requestedOrientation)
        engine.runAction("showSysToast", "你好")
        assertEquals("你好", toast())
        // Opened at chapter 1 of three: the first click reaches the last chapter, and the second
        // finds no next one and shows the toast.
        reader.onNextChapterClick()
        reader.onNextChapterClick()
        assertEquals("已是最后一章", toast())

        engine.openBookText(0)
        // Back in the first chapter, the tap lands on an element without text, an image, which
        // opens the cover dialog.
        tapCenterOf(area { it.Element.Text == null })
        assertTrue(ShadowDialog.getLatestDialog() is ImageCoverDialog)
    }
}
