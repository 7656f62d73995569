/*
 * Checks, on the book TestBook writes, how the mark helpers turn an end position into a character
 * length and back, and how syncing server marks and notes into the local bookmark store settles
 * conflicts. Before each test the reader application is initialised, a bookmark collection is
 * bound, an engine is built over it, and the book is opened from a path with no extension. Every
 * bookmark is made by `bookmark` in chapter 3, starting from `p`.
 */
package com.pelletro.reader

import com.brarator.citicacademybase.application.CiticApplication
import com.google.gson.Gson
import com.pelletro.reader.model.MarkOperateHelper
import com.pelletro.reader.model.NodesMarksModel
import com.pelletro.reader.model.api.INodesOperateApi
import com.pelletro.reader.presenter.ReaderNodesMarksPresenter
import org.geometerplus.android.fbreader.FBReaderApplication
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.fbreader.util.FixedTextSnippet
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The position arithmetic and the note/mark sync rules that R3 and R4 rest on, on the test book. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class ReaderRulesTest {
    private lateinit var engine: FBReaderApp
    private lateinit var collection: BookCollectionShadow
    /**
     * A getter, so the text model is read from the engine only after setUp has set it.
     */
    private val model get() = engine.textView.model

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        FBReaderApplication.getInstance().onInit(app)
        collection = BookCollectionShadow().apply { bindToService(app, null) }
        engine = FBReaderApp(collection)
        // Written without an extension under the app's files, so the book opens the way downloaded
        // ones do.
        val file = TestBook.write(File(app.filesDir, ".book/g2/g2"))
        engine.openBook(collection.getBookByFile(file.absolutePath), null, null)
    }

    /** The first paragraph of chapter 3 that is not its heading. */
    private val p get() = engine.bookModel.TOCTree.subtrees()[2].reference.ParagraphIndex + 1

    /**
     * Builds a bookmark from element e0 of paragraph p0 to element e1 of p1, both at char 0. The
     * chapter defaults to 2, the zero-based index of the TOC entry that `p` is taken from.
     */
    private fun bookmark(style: Int, p0: Int, e0: Int, p1: Int, e1: Int, chapter: Int = 2) =
        Bookmark(collection, engine.bookModel.Book, model.id,
            FixedTextSnippet(ZLTextFixedPosition(p0, e0, 0), ZLTextFixedPosition(p1, e1, 0), "t"),
            true, style, chapter, "第三章 结局", null, null)

    @Test
    fun lengthsAndEndPositionsConvertBothWays() {
        val across = bookmark(2, p, 2, p + 2, 3)
        val length = MarkOperateHelper.convertEndPosToLength(across, engine.textView)
        // The length counts what is left of p after element 2, then all of p+1, then 3 elements of
        // p+2. With 25-element paragraphs that is 23 + 25 + 3 = 51.
        assertEquals(model.getTextLengthInParagraph(p) - 2 + model.getTextLengthInParagraph(p + 1) + 3, length)
        // Walking the same length forward from (p, 2) lands back on (p+2, 3), and getTargetCursor
        // below must agree.
        assertEquals(listOf(p + 2, 3), MarkOperateHelper.convertLengthToPosition(p, 2, length, engine.textView).toList())
        val cursor = MarkOperateHelper.getTargetCursor(engine.bookModel, p, 2, length, engine.textView)
        assertEquals(listOf(p + 2, 3), listOf(cursor.paragraphIndex, cursor.elementIndex))

        val inside = bookmark(2, p, 1, p, 4)
        // Inside one paragraph the length is just end minus start: 4 - 1 = 3.
        assertEquals(3, MarkOperateHelper.convertEndPosToLength(inside, engine.textView))
        assertEquals(listOf(p, 4), MarkOperateHelper.convertLengthToPosition(p, 1, 3, engine.textView).toList())
        // an end exactly at the paragraph's end stays in it
        val end = model.getTextLengthInParagraph(p)
        assertEquals(listOf(p, end), MarkOperateHelper.convertLengthToPosition(p, 0, end, engine.textView).toList())
    }

    @Test
    fun syncKeepsTheNewerSideAndCreatesWhatIsOnlyOnTheServer() {
        val sync = NodesMarksModel(collection, ReaderNodesMarksPresenter(collection))
        // m1 exists locally with no server time set, while the server's m1 carries an older time,
        // so the local copy is expected in the upload list.
        val localNewer = bookmark(4, p, 0, p, 1).also { it.noteMarkId = "m1"; collection.saveBookmark(it) }
        // m2's stored server time is older than the server's own, so the server text is expected
        // to replace the local one.
        val serverNewer = bookmark(4, p + 1, 0, p + 1, 1).also {
            it.noteMarkId = "m2"; it.updateNetTime = "2020-01-01 10:00:00"; collection.saveBookmark(it)
        }
        // Without a noteMarkId this mark was never uploaded, so it is expected to be sent.
        val notUploaded = bookmark(4, p + 3, 0, p + 3, 1).also { collection.saveBookmark(it) }
        val net = listOf(
            INodesOperateApi.NetMark("m1", "2020-01-01 10:00:00", "旧", 2, p, 0),
            INodesOperateApi.NetMark("m2", "2030-01-01 10:00:00", "服务器的", 2, p + 1, 0),
            INodesOperateApi.NetMark("m3", "2030-01-01 10:00:00", "新的", 2, p + 5, 0))

        // Style 4 matches the bookmarks above. The result stream is collected and awaited, giving
        // the bookmarks to upload.
        val toUpload = sync.syncNotesMarksByNet("ext", engine.textView, engine.bookModel, net, 4).toList().blockingGet()

        assertEquals(listOf(localNewer.id, notUploaded.id), toUpload.map { it.id })
        val marks = collection.bookmarks(BookmarkQuery(engine.bookModel.Book, 50, 4))
        assertEquals("服务器的", marks.first { it.id == serverNewer.id }.originalText)
        // m3 was only on the server, so exactly one local bookmark is created for it at the
        // server's paragraph and element.
        val created = marks.single { it.noteMarkId == "m3" }
        assertEquals(listOf(p + 5, 0, "新的"), listOf(created.paragraphIndex, created.elementIndex, created.originalText))
    }

    @Test
    fun aServerNoteIsCreatedOverItsLengthWithItsContent() {
        val sync = NodesMarksModel(collection, ReaderNodesMarksPresenter(collection))
        val json = """{"noteId":"n1","createDate":"2030-01-01 10:00:00","content":"我的笔记","chapterNum":2,"paragraphNum":$p,"position":1,"length":3}"""
        val note = Gson().fromJson(json, INodesOperateApi.NetNode::class.java)
        assertEquals("我的笔记", note.text())

        sync.syncNotesMarksByNet("ext", engine.textView, engine.bookModel, listOf(note), 2).toList().blockingGet()

        val created = collection.bookmarks(BookmarkQuery(engine.bookModel.Book, 50, 2)).single()
        // The end is start plus length, 1 + 3 = 4, converted by the same length rule as the first
        // test.
        assertEquals(listOf(p, 1, p, 4), listOf(created.paragraphIndex, created.elementIndex, created.end.paragraphIndex, created.end.elementIndex))
        assertEquals("我的笔记", created.text)
        // originalText holds the book's own text over that range, while text holds the note's
        // content.
        assertEquals(engine.textView.getText(created, created.end), created.originalText)
        assertTrue(created.originalText.isNotEmpty())
    }
}
