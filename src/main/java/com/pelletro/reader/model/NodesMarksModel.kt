/*
 * Syncs a book's notes and bookmarks between the server and the local bookmark collection, and
 * wraps the note and mark REST calls. Each REST method builds a request body, wraps it in
 * BasePostBody, creates the INodesOperateApi service and returns the call through
 * RestAdapterUtils.checkTimeout. syncNotesMarksByNet reads every local bookmark page by page and
 * matches each server entry against them. It then either updates the local copy, creates a new one
 * (merging split notes through the presenter), or queues the local copy for upload. The shared
 * dateFormat is used both to compare server and local times and to build the strings sent to the
 * server.
 */
package com.pelletro.reader.model

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.reader.model.api.INodesOperateApi
import com.pelletro.reader.presenter.ReaderNodesMarksPresenter

import io.reactivex.Observable

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.Unit

import org.geometerplus.fbreader.book.AbstractBook
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.book.IBookCollection
import org.geometerplus.fbreader.bookmodel.BookModel
import org.geometerplus.fbreader.bookmodel.TOCTree
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.fbreader.fbreader.FBView
import org.geometerplus.fbreader.fbreader.TextBuildTraverser
import org.geometerplus.fbreader.util.AutoTextSnippet
import org.geometerplus.fbreader.util.FixedTextSnippet
import org.geometerplus.zlibrary.text.view.ZLTextPosition
import org.geometerplus.zlibrary.text.view.ZLTextView
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor

class NodesMarksModel(val collection: IBookCollection<Book>,
                      val presenter: ReaderNodesMarksPresenter) {

    /**
     * Shared second-precision format: for example, 1700000000123 ms prints with its milliseconds
     * dropped, and parsing that string back gives a Date ending in .000.
     */
    val dateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

    /**
     * Like every request method here, it creates a new Retrofit service for each call, and the
     * returned Observable does nothing until it is subscribed.
     */
    fun getMarks(goodsId: String): Observable<BaseBean<List<INodesOperateApi.NetMark>>> {
        val body = INodesOperateApi.NotesMarksBody(goodsId)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.getMarks(basePostBody))
    }

    fun getNotes(goodsId: String): Observable<BaseBean<List<INodesOperateApi.NetNode>>> {
        val body = INodesOperateApi.NotesMarksBody(goodsId)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.getNotes(basePostBody))
    }

    fun createNote(locationId: String, goodsId: String, createDate: String, noteContent: String,
                   chapterNum: Int, paragraphNum: Int, position: Int,
                   length: Int): Observable<BaseBean<INodesOperateApi.NoteResponse>> {
        val body = INodesOperateApi.CreateNoteBody(locationId, goodsId, createDate, noteContent,
                chapterNum, paragraphNum, position, length)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.createNote(basePostBody))
    }

    /**
     * The request body carries only noteId, so a null id is passed through as it is.
     */
    fun deleteNote(goodsId: String, noteId: String?): Observable<BaseBean<Unit>> {
        val body = INodesOperateApi.DeleteNoteBody(noteId)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.deleteNote(basePostBody))
    }

    fun createMark(locationId: String, goodsId: String,
                   createDate: String, title: String?, chapterNum: Int,
                   paragraphNum: Int, position: Int,
                   chapterName: String): Observable<BaseBean<INodesOperateApi.MarkResponse>> {
        val body = INodesOperateApi.CreateMarkBody(locationId, goodsId, createDate, title,
                chapterNum, paragraphNum, position, chapterName)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.createMark(basePostBody))
    }

    fun deleteMark(goodsId: String, markId: String?): Observable<BaseBean<Unit>> {
        val body = INodesOperateApi.DeleteMarkBody(markId)
        val createAPI = RestAdapterUtils.getRetrofit().create(INodesOperateApi::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.deleteMark(basePostBody))
    }

    /**
     * The whole sync runs inside flatMap, so the collection reads and writes happen only when the
     * returned Observable is subscribed. It emits the local bookmarks that need uploading and then
     * completes.
     */
    fun syncNotesMarksByNet(goodsId: String, textView: FBView, bookModel: BookModel,
                            netMarks: List<INodesOperateApi.INetNoteMark>,
                            styleId: Int): Observable<Bookmark> {

        return Observable.just(netMarks)
                .flatMap { _ ->
                    val localBookmarks = ArrayList<Bookmark>()
                    // Reads local bookmarks of this book and style in pages of 50. Each pass
                    // advances the query with next(), and the loop stops at the first empty page.
                    var query = BookmarkQuery(bookModel.Book as AbstractBook, 50, styleId)
                    var l: List<Bookmark>
                    do {
                        l = collection.bookmarks(query)
                        if (l.isEmpty()) {
                            break
                        }
                        localBookmarks.addAll(l)
                        query = query.next()
                    } while (true)

                    val result = ArrayList<Bookmark>()
                    for (mark in netMarks) {
                        var hasSameNote = false

                        // A server entry is checked against every local bookmark. Each match is
                        // handled on its own, so one server entry can update several local ones.
                        for (bookmark in localBookmarks) {
                            if (MarkOperateHelper.isSameMark(bookmark, mark)) {
                                var localTime: Date?
                                var netTime: Date?
                                if (bookmark.updateNetTime.isNotEmpty()) {
                                    localTime = dateFormat.parse(mark.createDate)
                                    netTime = dateFormat.parse(bookmark.updateNetTime)
                                } else {
                                    localTime = dateFormat.parse(mark.createDate)
                                    netTime = dateFormat.parse(dateFormat.format(
                                            Date(bookmark.getTimestamp(Bookmark.DateType.Latest))))
                                }
                                if (localTime != null) {
                                    // If the server time is later, the local copy is overwritten
                                    // from the server. If it is earlier, the local copy is queued
                                    // for upload. If the two times are equal, nothing is done.
                                    if (localTime.after(netTime)) {
                                        saveNoteMarkFromNet(goodsId, bookmark, textView, mark)
                                    } else if (localTime.before(netTime)) {
                                        result.add(bookmark)
                                    }
                                }
                                hasSameNote = true
                            }
                        }
                        // A server entry with no local match is created locally. Only styles 2 and
                        // 4 are handled; any other style is ignored.
                        if (!hasSameNote) {
                            createNoteMarkFromNet(goodsId, bookModel, textView, mark)
                        }
                    }
                    // Visible local bookmarks not yet uploaded are queued too, so unsynced local
                    // work reaches the server.
                    for (bookmark in localBookmarks) {
                        if (!bookmark.hasUpload() && bookmark.IsVisible) {
                            result.add(bookmark)
                        }
                    }
                    Observable.create<Bookmark> { emitter ->
                        try {
                            for (bookmark in result) {
                                emitter.onNext(bookmark)
                            }
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e)
                        }
                    }
                }
    }


    /**
     * Style 2 entries get new text and possibly a new end, while style 4 entries only get new
     * original text. Every path records the server createDate as updateNetTime, so later syncs
     * compare against it.
     */
    private fun saveNoteMarkFromNet(goodsId: String, localMark: Bookmark, textView: FBView,
                                    netMark: INodesOperateApi.INetNoteMark) {
        when (netMark.styleId()) {
            2 -> {
                localMark.updateNetTime = netMark.createDate
                localMark.setText(netMark.text())
                val newLength = netMark.length()
                val oldLength = localMark.getOriginalText().length
                // A null server length also enters this branch, but the end is only moved when a
                // length is present.
                if (newLength == null || newLength != oldLength) {
                    if (netMark.length() != null) {
                        val positionArray =
                                MarkOperateHelper.convertLengthToPosition(netMark.paragraphNum,
                                        netMark.position, netMark.length()!!, textView)//根据新的长度获取终点位置
                        // The first two values from convertLengthToPosition become the new end
                        // position, while the old end's char index is kept.
                        localMark.setEnd(positionArray[0], positionArray[1],
                                localMark.end.charIndex)
                        // When the new length exceeds the original text (for example 15 against
                        // 10), the note may now overlap others. The merge path then does the
                        // saving, and the early return skips the save below.
                        if (netMark.length()!! > localMark.getOriginalText().length) {//如果增加了,走合并流程
                            mergeSameNoteOnDiffLength(localMark, goodsId, textView)
                            return
                        }
                    }
                }
            }

            4 -> {
                localMark.updateNetTime = netMark.createDate
                localMark.setOriginalText(netMark.text())
            }
        }
        collection.saveBookmark(localMark)
    }

    /**
     * getSelectionNote returns the bookmarks linked to this one. More than one means the notes
     * must be merged; otherwise the updated note is just saved.
     */
    private fun mergeSameNoteOnDiffLength(newBookmark: Bookmark, goodsId: String, textView: FBView) {
        val fbReaderApp = FBReaderApp.Instance() as FBReaderApp
        val selectionNote = fbReaderApp.getSelectionNote(newBookmark)
        if (selectionNote.size > 1) {
            mergeSelectionNodeMark(goodsId, newBookmark, selectionNote, textView)
        } else {
            collection.saveBookmark(newBookmark)
        }
    }

    /**
     * 创建本地笔记/书签
     */
    private fun createNoteMarkFromNet(goodsId: String, bookModel: BookModel, textView: FBView,
                                      netMark: INodesOperateApi.INetNoteMark) {
        when (netMark.styleId()) {
            2 -> {
                createAndMergeNode(goodsId, bookModel, textView, netMark)
            }
            4 -> {
                val bookmark = createMarkByNet(bookModel, textView, netMark)
                collection.saveBookmark(bookmark)
            }
        }
    }

    /**
     * The chapter index selects a top-level TOC entry, and an index outside the list throws. The
     * snippet is built from up to 160 characters at the mark's start cursor.
     */
    private fun createMarkByNet(bookModel: BookModel, textView: FBView,
                                netMark: INodesOperateApi.INetNoteMark): Bookmark {
        val section = bookModel.TOCTree.subtrees()[netMark.chapterNum] as TOCTree
        val cursor = MarkOperateHelper.getTargetCursor(bookModel, netMark.paragraphNum,
                netMark.position, 0, textView)
        val bookmark = Bookmark(collection, bookModel.Book, textView.model.id,
                AutoTextSnippet(cursor, 160),
                true, 4, netMark.chapterNum,
                section.text, netMark.getNetId(), netMark.createDate)
        bookmark.setOriginalText(netMark.text())
        return bookmark
    }

    /**
     * 会存在经过分割的笔记需要合并成完整笔记,并上传到服务器
     */
    private fun createAndMergeNode(goodsId: String, bookModel: BookModel, textView: FBView,
                                   netNode: INodesOperateApi.INetNoteMark) {
        // The rebuilt note is checked against existing notes, the same way as in
        // mergeSameNoteOnDiffLength.
        val newBookMark = createNoteByNet(bookModel, textView, netNode)
        val fbReaderApp = FBReaderApp.Instance() as FBReaderApp
        val selectionNote = fbReaderApp.getSelectionNote(newBookMark)
        if (selectionNote.size > 1) {
            mergeSelectionNodeMark(goodsId, newBookMark, selectionNote, textView)
        } else {
            collection.saveBookmark(newBookMark)
        }
    }

    /**
     * The text is joined as the new note's text followed by the text of each entry after the
     * first. For example, new N and entries [A, B, C] give N+B+C, which is stored on A and sent to
     * the server through the presenter. B and C are deleted locally, and from the server only if
     * they had been uploaded. N is deleted remotely through the presenter.
     */
    private fun mergeSelectionNodeMark(goodsId: String, newBookMark: Bookmark,
                                       selectionNote: List<Bookmark>, textView: FBView) {
        val mergeText = StringBuilder(newBookMark.getText())
        if (selectionNote.isNotEmpty()) {
            for (i in 1 until selectionNote.size) {
                val needDelete = selectionNote[i]
                mergeText.append(needDelete.getText())
                collection.deleteBookmark(needDelete)
                if (needDelete.hasUpload()) {
                    presenter.deleteNoteMark(goodsId, needDelete)
                }
            }
            if (selectionNote.size > 1) {
                presenter.deleteNoteMark(goodsId, newBookMark)
            }
            val first = selectionNote[0]
            first.setText(mergeText.toString())
            presenter.createNoteMark(goodsId, first, textView)
        }
    }

    private fun createNoteByNet(bookModel: BookModel, textView: FBView,
                                netMark: INodesOperateApi.INetNoteMark): Bookmark {
        // A missing length becomes 0, which makes the start and end cursors the same.
        val length = netMark.length() ?: 0
        val section = bookModel.TOCTree.subtrees()[netMark.chapterNum] as TOCTree
        val start: ZLTextWordCursor? = MarkOperateHelper.getTargetCursor(bookModel,
                netMark.paragraphNum,
                netMark.position, 0, textView)//起点
        val end: ZLTextWordCursor? = MarkOperateHelper.getTargetCursor(bookModel,
                netMark.paragraphNum,
                netMark.position, length, textView)//终点
        // Walks the text between the two cursors to build the fixed snippet. The stored note text
        // is then replaced by the server text.
        val traverser = TextBuildTraverser(textView as ZLTextView)
        traverser.traverse(start as ZLTextPosition?, end as ZLTextPosition?)
        val bookmark = Bookmark(collection, bookModel.Book, textView.model.id,
                FixedTextSnippet(start, end, traverser.getText()), true,
                2, netMark.chapterNum, section.text,
                netMark.getNetId(), netMark.createDate)
        bookmark.setText(netMark.text())
        return bookmark
    }


    fun convertToDate(time: Long): String {
        return dateFormat.format(Date(time))
    }

    /**
     * Throws ParseException when the string does not match the shared pattern.
     */
    @Throws(ParseException::class)
    fun parseToDate(time: String): Date {
        return dateFormat.parse(time)
    }

}
