/*
 * Keeps reader bookmarks of style 2 (notes) and style 4 (marks) in step between a remote service
 * and the local book collection. getNotesMarks fetches both kinds for a book and passes each
 * result through the model's sync step. It then uploads each bookmark that step emits.
 * createNotesMarksWhenExit pages through every stored bookmark of the book and uploads the visible
 * ones not yet uploaded. createNote and createMark write the server-assigned id back into the
 * bookmark and save it, which is the id deleteNoteMark later needs. Requests run on io threads
 * with results handled on the main thread, and onDestroy disposes whichever subscription
 * mDisposable holds at that moment.
 */
package com.pelletro.reader.presenter

import androidx.lifecycle.LifecycleOwner

import com.brarator.citicacademybase.IBasePresenter
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.reader.model.MarkOperateHelper
import com.pelletro.reader.model.NodesMarksModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.book.IBookCollection
import org.geometerplus.fbreader.bookmodel.BookModel
import org.geometerplus.fbreader.fbreader.FBView

/**
 * Collection is used twice: the model is built on it, and the presenter reads and saves bookmarks
 * through it directly.
 */
class ReaderNodesMarksPresenter (val Collection:IBookCollection<Book>) : IBasePresenter {

    /**
     * The model gets both the collection and this presenter.
     */
    private val nodesMarksModel:NodesMarksModel = NodesMarksModel(Collection,this)
    /**
     * Each request overwrites this field, so it only refers to the subscription started most
     * recently.
     */
    private var mDisposable: Disposable? = null

    //在后台通过网络这个本书的笔记，标注
    //styleId: 4 为标注，2 为笔记
    fun getNotesMarks(textView: FBView, myDbBook:com.pelletro.reader.model.bean.Book, bookModel: BookModel) {
        // Only this marks request's subscription is stored here; the notes request below is
        // started without keeping its Disposable.
        mDisposable = nodesMarksModel.getMarks(myDbBook.bookExtNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            LogUtils.LOGD("bookmark save getNotesMarks:" + it)
                        }
                ) { it ->
                    if (!it.isSuccess()) {
                        // An unsuccessful response ends the marks branch: nothing is synced and
                        // nothing is uploaded.
                        return@subscribeBy
                    }

                    // A null data payload is skipped silently.
                    it.data?.let {
                        // styleId 4 selects marks. Each bookmark the sync emits is uploaded with
                        // the book's bookExtNum as goodsId.
                        nodesMarksModel.syncNotesMarksByNet(
                                myDbBook.bookExtNum,
                                textView, bookModel, it, 4)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                        onError = {
                                            LogUtils.LOGD("bookmark save syncMarks:" + it)
                                        }
                                ) {
                                    createMark(myDbBook.bookExtNum, it)
                                }
                    }
                }

        // Unlike the marks branch, this one has no isSuccess check. Any non-null data goes
        // straight into the sync with styleId 2.
        nodesMarksModel.getNotes(myDbBook.bookExtNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            LogUtils.LOGD("bookmark save getNotesMarks:" + it)
                        }
                ) { it ->
                    it.data?.let {
                        nodesMarksModel.syncNotesMarksByNet(
                                myDbBook.bookExtNum,
                                textView, bookModel, it, 2)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(
                                        onError = {
                                            LogUtils.LOGD("bookmark save syncNotes:" + it)
                                        }
                                ) {
                                    // Notes also need the view, because their length is computed
                                    // from the end position on screen.
                                    createNote(myDbBook.bookExtNum, it, textView)
                                }
                    }
                }
    }

    //关闭阅读界面上传未同步到本地的笔记，标注数据
    fun createNotesMarksWhenExit(goodsId: String, book: Book,textView: FBView) {
        // Nothing is read until subscription; reads then run on an io thread because of
        // subscribeOn below.
        val publisher = Observable.create<Bookmark> {
            try {
                var bookmarks = arrayListOf<Bookmark>()
                // Bookmarks are read in pages of 50.
                var query = BookmarkQuery(book, 50)
                // The loop follows query.next() until a page comes back empty.
                while (true) {
                    val list = Collection.bookmarks(query)
                    if (list.isEmpty()) {
                        break
                    }
                    bookmarks.addAll(list)
                    query = query.next()
                }
                // Everything is collected before the first emission. If a read throws midway, the
                // subscriber gets only onError and no bookmarks.
                for (bookmark in bookmarks) {
                    it.onNext(bookmark)
                }
                it.onComplete()
            }catch (e:Exception){
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io())

        // There is no observeOn here, so onNext runs on the io thread; createNote and createMark
        // then set their own schedulers.
        publisher.subscribeBy(
                onError = {
                    LogUtils.LOGD("bookmark save createNotesMarksWhenExit:" + it)
                },
                onNext = {
                    if (!it.hasUpload() && it.IsVisible) {
                        // Only visible bookmarks not yet uploaded get here. Style ids other than 2
                        // and 4 are ignored.
                        when (it.styleId) {
                            2 -> {
                                createNote(goodsId, it, textView)
                            }
                            4 -> {
                                createMark(goodsId, it)
                            }
                        }
                    }
                }
        )
    }


    //==================  通讯交互操作 支持笔记和标注 ====================
    //插入：bookmark.updateNetTime已经转化为字符串传入
    //关键字段 goodsId/bookId,noteId
    fun createNoteMark(goodsId: String, bookmark: Bookmark,textView: FBView) {
        LogUtils.logD("keye book save ,styleId:"+bookmark.styleId+" ")
        // Style 2 goes to the note API and style 4 to the mark API; any other style does nothing.
        when(bookmark.styleId){
            2->{
                createNote(goodsId,bookmark,textView)
            }
            4->{
                createMark(goodsId,bookmark)
            }
        }
    }



    fun deleteNoteMark(goodsId:String, bookmark: Bookmark){
        LogUtils.logD("keye book delete ,styleId:"+bookmark.styleId+" ")
        // Without a server id there is nothing to delete remotely, so the call does nothing.
        if (bookmark.noteMarkId != null && bookmark.noteMarkId!!.isNotEmpty()) {
            when (bookmark.styleId) {
                2 -> {
                    deleteNote(goodsId, bookmark.noteMarkId)
                }
                4 -> {
                    deleteMark(goodsId, bookmark.noteMarkId!!)
                }

            }
        }
    }



    //=========================笔记上传操作================
    private fun createNote(goodsId:String,bookmark:Bookmark,textView: FBView) {
        // A stored updateNetTime is sent unchanged. Otherwise the latest local timestamp is
        // formatted by the model.
        val updateTime=if(bookmark.updateNetTime!=null&&bookmark.updateNetTime!!.isNotEmpty()){
            bookmark.updateNetTime!!
        }else{
            convertToDate(bookmark.getTimestamp(Bookmark.DateType.Latest))
        }
        // The location id joins chapter, paragraph and element; for example 3, 12, 5 gives
        // "3-12-5".
        mDisposable=nodesMarksModel.createNote(
                converToLocaltionId(bookmark),goodsId,updateTime,
                bookmark.text,bookmark.chapterNum,
                bookmark.paragraphIndex,bookmark.elementIndex,
                MarkOperateHelper.convertEndPosToLength(bookmark,textView)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            LogUtils.LOGD("note upload error")
                        })
                {
                    // On success the server noteId is stored and saved. Unlike createMark,
                    // updateNetTime is left untouched.
                    if (it.isSuccess()) {
                        it.data?.let {
                            it.noteId?.let { noteId ->
                                bookmark.noteMarkId = noteId
                                Collection.saveBookmark(bookmark)
                            }
                        }
                    }
                }
    }

    /**
     * Only errors are logged. The local bookmark is not modified here.
     */
    private fun deleteNote(goodsId:String,noteId:String) {
        mDisposable=nodesMarksModel.deleteNote(goodsId,noteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            LogUtils.LOGD("bookmark delete net error")
                        }
                )
    }


    //=========================标注上传操作============
    private fun createMark(goodsId:String,bookmark:Bookmark) {
        val updateTime=if(bookmark.updateNetTime!=null&&bookmark.updateNetTime!!.isNotEmpty()){
            bookmark.updateNetTime!!
        }else{
            convertToDate(bookmark.getTimestamp(Bookmark.DateType.Latest))
        }

        // Marks send originalText and chapterName and, unlike notes, no length.
        mDisposable=nodesMarksModel.createMark(
                converToLocaltionId(bookmark),goodsId,updateTime,
                bookmark.originalText,
                bookmark.chapterNum,bookmark.paragraphIndex,bookmark.elementIndex,bookmark.chapterName
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            LogUtils.LOGD("bookmark upload error")
                        }
                )
                {
                    if (it.isSuccess()) {
                        it.data?.let {
                            it.markId?.let { markId ->
                                bookmark.noteMarkId = markId
                                // updateNetTime is set from the latest timestamp, so a later
                                // upload of this mark sends that string as is.
                                bookmark.updateNetTime=convertToDate(bookmark.getTimestamp(Bookmark.DateType.Latest))
                                Collection.saveBookmark(bookmark)
                            }
                        }
                    }
                }
    }


    private fun deleteMark(goodsId:String,markId:String) {
        mDisposable=nodesMarksModel.deleteMark(goodsId,markId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onError = {
                            LogUtils.LOGD("bookmark delete net error")
                        }
                )
    }


    private fun convertToDate(time:Long): String {
        // Formatting of the millisecond value is left entirely to the model.
        return nodesMarksModel.convertToDate(time)
    }

    /**
     * 电子书内容定位位置转化为地址
     */
    private fun converToLocaltionId(bookmark: Bookmark): String {
        // The format is chapterNum-paragraphIndex-elementIndex, joined by hyphens.
        return "${bookmark.chapterNum}-${bookmark.paragraphIndex}-${bookmark.elementIndex}"
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the subscription currently held in mDisposable is disposed.
        mDisposable?.dispose()
    }




}
