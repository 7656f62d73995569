/*
 * Loads a goods detail chosen by a numeric type, saves it through the CC "STORAGE" component, and
 * hands the result to MediaOpenActivity. It also runs one e-book download at a time and reports
 * its progress. Each request is fetched on the io scheduler. For types 2 to 8, a map stage stores
 * the detail and builds a flat GoodsMediaBean list before results move to the main thread. The two
 * disposables and mStartDownloadEBook are the shared state. onDestroy disposes both subscriptions
 * and clears the view, so later callbacks reach nothing through the safe calls.
 */
package com.pelletro.tob.mediaopen

import android.text.TextUtils

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.DownLoadHelper
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.net.bean.BaseBean
import com.pelletro.tob.api.GoodsModel
import com.pelletro.tob.model.AiDetail
import com.pelletro.tob.model.BookDetail
import com.pelletro.tob.model.BookShort
import com.pelletro.tob.model.ContentBasic
import com.pelletro.tob.reader.DownloadEBookModelImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.FileNotFoundException

/**
 * mView is nullable so onDestroy can drop it. Every view call uses ?., so results that arrive
 * after that are discarded.
 */
class MediaOpenPresenter(private var mView: MediaOpenActivity?) {

    /**
     * Handle for the getGoodsInfo request. Each assignment replaces the previous
     * reference, so dispose() cancels only the subscription stored most recently.
     */
    private var mDisposable: Disposable? = null

    /**
     * Handle for the onDownloadEBook subscription.
     */
    private var mDownloadDisposable: Disposable? = null

    /**
     * Source of the four detail observables used by getGoodsInfo, each emitting a BaseBean
     * wrapper.
     */
    private val mGoodsHomeModel = GoodsModel()

    /**
     * Its downloadFile emits items with currentSize and fileSize, which drive the progress
     * callback.
     */
    private val mDownLoadFileModel = DownloadEBookModelImpl()

    /**
     * True from the start of a download until its error, its completion, or disableDownloadSub.
     * While it is true, onDownloadEBook starts nothing new.
     */
    private var mStartDownloadEBook = false

    /**
     * 获取商品数据
     */
    fun getGoodsInfo(goodsID: String, type: Int) {
        // A type outside 1 to 8 assigns null here, sends no request and never calls the view.
        mDisposable = when (type) {
            // Type 1 stores nothing. It passes success, message and data to onGoodsInfo, and an
            // error becomes (false, null, null).
            1 -> mGoodsHomeModel.getBookDetail(goodsID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        mView?.onGoodsInfo(it.isSuccess(), it.message, it.data)

                    }, onError = {
                        mView?.onGoodsInfo(false, null, null)
                    })

            // Types 2, 3 and 4 share one endpoint. The map runs on the io thread, so storage work
            // finishes before the bean is switched to the main thread.
            2, 3, 4 -> mGoodsHomeModel.getBookDetail(
                goodsID)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // Failed responses skip storage but still reach the view, with isSuccess
                        // false.
                        if (it.isSuccess()) {
                            saveNewReading2DB(type, it.data)
                        }
                        // The same bean is passed on, now carrying the realList and realPlayId
                        // that saveNewReading2DB set on its data.
                        it

                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        mView?.onNewReadingBean(it.isSuccess(), it.data)

                    }, onError = {
                        mView?.onNewReadingBean(false, null)
                    })

            // Types 5 and 6 follow the same pattern with the course endpoint, and they reach the
            // 5/6 branch of saveNewReading2DB.
            5, 6 -> mGoodsHomeModel.getCourseDetail(
                goodsID)
                    .subscribeOn(Schedulers.io())
                    .map {
                        if (it.isSuccess()) {
                            saveNewReading2DB(type, it.data)
                        }
                        it

                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        mView?.onNewReadingBean(it.isSuccess(), it.data)

                    }, onError = {
                        mView?.onNewReadingBean(false, null)
                    })

            // The AI response has a different data type, so the map builds a new
            // BaseBean<BookDetail> with the detail produced by saveAi2DB.
            7 -> mGoodsHomeModel.getAiContentAndChapter(goodsID)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // saveAi2DB runs only when the request succeeded. With success but null
                        // data it still stores a BookDetail whose fields are null and an empty
                        // media list. The code and message are copied, so the view still sees
                        // isSuccess.
                        BaseBean<BookDetail>(it.code, it.message, it.toastMessage,
                                             if (it.isSuccess()) saveAi2DB(goodsID, type, it.data) else null)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        mView?.onNewReadingBean(it.isSuccess(), it.data)

                    }, onError = {
                        mView?.onNewReadingBean(false, null)
                    })

            // For type 8, a new AiDetail is built from goodsID, the theme's title and its aiList,
            // so that saveAi2DB can handle it the same way as type 7. No other fields of the theme
            // data are passed.
            8 -> mGoodsHomeModel.getThemeAi(goodsID)
                    .subscribeOn(Schedulers.io())
                    .map {
                        // If the theme data is null, title and aiList are null too. The stored
                        // detail then has an empty media list and a null realPlayId.
                        BaseBean<BookDetail>(it.code, it.message, it.toastMessage,
                                             if (it.isSuccess()) saveAi2DB(goodsID, type, AiDetail(goodsID,
                                                                               it.data?.title,
                                                                               aiList = it.data?.aiList)) else null)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = {
                        mView?.onNewReadingBean(it.isSuccess(), it.data)

                    }, onError = {
                        mView?.onNewReadingBean(false, null)
                    })
            else -> null
        }

    }

    /**
     * Runs on the io thread inside a map. It turns an AiDetail into a BookDetail, writes it with
     * goodsSet, builds and writes the media list with mediaListSet, and returns the filled
     * BookDetail. The goods id always comes from contentNum, not from the response.
     */
    private fun saveAi2DB(contentNum: String, type: Int, data: AiDetail?): BookDetail {
        // Only the study name, the cover and the AI list are copied. All other BookDetail fields
        // stay null.
        val bookDetail = BookDetail(
                contentBasic = ContentBasic(contentNum = contentNum,
                                            title = data?.studyName,
                                            verticalCover = data?.aiCover),
                aiContent = data?.aiList)

        // The JSON content is produced here, before realList and realPlayId are assigned below, so
        // the goodsSet record holds the detail without them.
        CC.obtainBuilder("STORAGE")
                .setContext(mView)
                .setActionName("goodsSet")
                .addParam("goodsId", bookDetail.contentBasic?.contentNum)
                .addParam("goodsType", type)
                .addParam(
                    "content",
                    Utils.toJSONString(bookDetail))
                .addParam("goodsName", bookDetail.contentBasic?.title)
                .addParam("goodsCover", bookDetail.contentBasic?.verticalCover)
                .build()
                .call()

        // Chapters of every AI item are flattened into one list. A null item is skipped. A null
        // chapter still adds an entry, with an empty itemId and a playTime of 0.
        val realList = mutableListOf<GoodsMediaBean>()

        // index counts chapters across all items
        var chapterIndex = 0
        // With two items holding 3 and 2 chapters, the entries get index 0, 1, 2, then 3, 4.
        bookDetail.aiContent?.forEach { ai ->
            ai?.chapterList?.forEach { chapter ->
                realList.add(
                    GoodsMediaBean(
                        goodsId = bookDetail.contentBasic?.contentNum ?: "",
                        resourceNum = ai.resourceNum,
                        itemId = chapter?.id ?: "",
                        orderNum = chapter?.orderNum,
                        goodsType = type,
                        goodsName = bookDetail.contentBasic?.title,
                        title = chapter?.title,
                        cover = bookDetail.contentBasic?.verticalCover,
                        itemCover = chapter?.cover,
                        length = chapter?.duration,
                        playUrl = chapter?.showUrl,
                        playTime = chapter?.currentTime ?: 0L,
                        url = chapter?.showUrl,
                        index = chapterIndex++,
                        isAiCollect = ai.isAiCollect,
                        manuscript = chapter?.manuscript,
                        manuscriptComplete = ai.manuscriptComplete,
                        author = null,
                        wordUrl = null,
                        shareBeanJson = null

                    )
                )
            }
        }
        // Assigned on the returned object so the view gets the list directly, without reading
        // storage.
        bookDetail.realList = realList
        // Only the first AI item's playChapterNum is used. An empty or null aiContent gives null.
        bookDetail.realPlayId = bookDetail.aiContent?.getOrNull(0)?.playChapterNum


        // Uses the same goodsId and goodsType keys as the goodsSet call above, and it is sent even
        // when realList is empty.
        CC.obtainBuilder("STORAGE")
                .setActionName("mediaListSet")
                .addParam(
                    "content",
                    Utils.toJSONString(
                        realList))
                .addParam("goodsId", bookDetail.contentBasic?.contentNum)
                .addParam("goodsType", type)
                .build()
                .call()

        // Becomes the data of the rebuilt BaseBean, so the view receives it with the copied code
        // and message.
        return bookDetail
    }

    /**
     * Handles types 2 to 6. A null bookDetail does nothing. Otherwise it mutates bookDetail in
     * place, because the caller passes that same object on to the view.
     */
    private fun saveNewReading2DB(type: Int, bookDetail: BookDetail?) {
        if (bookDetail != null) {
            // As in saveAi2DB, the content JSON is taken before realList and realPlayId are filled
            // in below.
            CC.obtainBuilder("STORAGE")
                    .setContext(mView)
                    .setActionName("goodsSet")
                    .addParam("goodsId", bookDetail.contentBasic?.contentNum)
                    .addParam("goodsType", type)
                    .addParam("content", Utils.toJSONString(bookDetail))
                    .addParam("goodsName", bookDetail.contentBasic?.title)
                    .addParam("goodsCover", bookDetail.contentBasic?.verticalCover)
                    .build()
                    .call()

            // Stays empty when the chosen source or its chapter list is null. The empty list is
            // still written by mediaListSet at the end.
            var realList = mutableListOf<GoodsMediaBean>()



            // Each type reads its chapters from a different part of the detail. All branches
            // assign realList and realPlayId.
            when (type) {
                // Types 2 and 4 share one list builder and differ only in which BookShort they
                // read.
                2, 4 -> {
                    // Stays null if the matching field is null. Nothing is added then, and
                    // realPlayId becomes null.
                    var shortBookDetail: BookShort? = null
                    when (type) {
                        2 -> {
                            shortBookDetail = bookDetail.bookShort
                        }
                        4 -> {
                            shortBookDetail = bookDetail.abook
                        }

                    }

                    // Here index is the position within this single chapter list and starts at 0.
                    shortBookDetail?.chapterList?.forEachIndexed { index, chapter ->
                        realList.add(
                            GoodsMediaBean(
                                goodsId = bookDetail.contentBasic?.contentNum ?: "",
                                resourceNum = shortBookDetail.resourceNum,
                                itemId = chapter?.id ?: "",
                                orderNum = chapter?.orderNum,
                                goodsType = type,
                                goodsName = bookDetail.contentBasic?.title,
                                title = chapter?.title,
                                cover = bookDetail.contentBasic?.verticalCover,
                                itemCover = chapter?.cover,
                                length = chapter?.duration,
                                playUrl = chapter?.showUrl,
                                author = bookDetail.contentBasic?.personList?.map {
                                    // A null person becomes "", so the names "A", null and "B"
                                    // join to "A  B" with two spaces. A missing personList gives
                                    // "".
                                    it?.personName ?: ""
                                }.orEmpty().joinToString(" "),
                                playTime = chapter?.currentTime ?: 0L,
                                url = chapter?.showUrl,
                                index = index,
                                isAiCollect = bookDetail.userLearnData?.isCollect == true,
                                manuscript = chapter?.manuscript,
                                manuscriptComplete = shortBookDetail.manuscriptComplete,
                                wordUrl = null,
                                shareBeanJson = null

                            )
                        )
                    }

                    // The assignment happens even when no chapters were added.
                    bookDetail.realList = realList
                    // The play position comes from the chosen BookShort, not from the top-level
                    // detail.
                    bookDetail.realPlayId = shortBookDetail?.playChapterNum

                }
                // Type 3 flattens aiContent in the same way as saveAi2DB, but it also fills author
                // from personList.
                3 -> {

                    // index counts chapters across all items
                    var chapterIndex = 0
                    // Item order, then chapter order, sets the index. Items with 1 and 3 chapters
                    // give indices 0 to 3.
                    bookDetail.aiContent?.forEach { ai ->
                        ai?.chapterList?.forEach { chapter ->
                            realList.add(GoodsMediaBean(goodsId = bookDetail.contentBasic?.contentNum
                                                            ?: "",
                                                        resourceNum = ai.resourceNum,
                                                        itemId = chapter?.id ?: "",
                                                        orderNum = chapter?.orderNum,
                                                        goodsType = type,
                                                        goodsName = bookDetail.contentBasic?.title,
                                                        title = chapter?.title,
                                                        cover = bookDetail.contentBasic?.verticalCover,
                                                        itemCover = chapter?.cover,
                                                        length = chapter?.duration,
                                                        playUrl = chapter?.showUrl,
                                                        author = bookDetail.contentBasic?.personList?.map {
                                                            it?.personName ?: ""
                                                        }.orEmpty().joinToString(" "),
                                                        playTime = chapter?.currentTime ?: 0L,
                                                        url = chapter?.showUrl,
                                                        index = chapterIndex++,
                                                        isAiCollect = ai.isAiCollect,
                                                        manuscript = chapter?.manuscript,
                                                        manuscriptComplete = ai.manuscriptComplete,
                                                        wordUrl = null,
                                                        shareBeanJson = null

                            ))
                        }
                    }
                    // Taken from the first AI item only, so it is null when aiContent is null or
                    // empty.
                    bookDetail.realPlayId = bookDetail.aiContent?.getOrNull(0)?.playChapterNum
                    bookDetail.realList = realList
                }
                // Courses have no resource number, so it is set to "". Collection status comes
                // from userLearnData for every chapter.
                5, 6 -> {
                    // index is the position in the course's chapterList, starting at 0.
                    bookDetail.chapterList?.forEachIndexed { index, chapter ->
                        realList.add(GoodsMediaBean(
                            goodsId = bookDetail.contentBasic?.contentNum ?: "",
                            resourceNum = "",
                            itemId = chapter?.id ?: "",
                            orderNum = chapter?.orderNum,
                            goodsType = type,
                            goodsName = bookDetail.contentBasic?.title,
                            title = chapter?.title,
                            cover = when (type) {
                                // Type 6 uses the vertical cover. Type 5 falls to the square
                                // cover.
                                6 -> bookDetail.contentBasic?.verticalCover
                                else -> bookDetail.contentBasic?.squareCover
                            },
                            itemCover = chapter?.cover,
                            length = chapter?.duration,
                            playUrl = chapter?.showUrl,
                            author = bookDetail.contentBasic?.personList?.map
                            {
                                it?.personName ?: ""
                            }.orEmpty().joinToString(" "),
                            playTime = chapter?.currentTime ?: 0L,
                            url = chapter?.showUrl,
                            index = index,
                            courseContentType = bookDetail.contentBasic?.courseContentType,
                            isAiCollect = bookDetail.userLearnData?.isCollect == true,
                            manuscript = chapter?.manuscript,
                            wordUrl = null,
                            shareBeanJson = null
                        ))
                    }
                    // Courses keep their play position at the top level of the detail.
                    bookDetail.realPlayId = bookDetail.playChapterNum
                    bookDetail.realList = realList

                }
            }

            // Sent for every non-null detail, even an empty list, and keyed like the goodsSet
            // call.
            CC.obtainBuilder("STORAGE")
                    .setActionName("mediaListSet")
                    .addParam("content", Utils.toJSONString(realList))
                    .addParam("goodsId", bookDetail.contentBasic?.contentNum)
                    .addParam("goodsType", type)
                    .build()
                    .call()
        }
    }


    /**
     * 下载电子书
     */
    fun onDownloadEBook(productId: String, url: String) {
        // A download starts only when none is running and the url is not empty.
        if (!mStartDownloadEBook && !TextUtils.isEmpty(url)) {
            // Set before subscribing, so a second call made while this download runs falls to the
            // else branch.
            mStartDownloadEBook = true
            // Reports 0 right away, before the first progress item arrives.
            mView?.onEBookDownloadProgress(0.0f)
            // Progress is currentSize / fileSize as a float, so 512 of 2048 bytes gives 0.25. A
            // fileSize of 0 reports no progress.
            mDownloadDisposable = mDownLoadFileModel.downloadFile(url,
                DownLoadHelper.getEbookDownloadFile(productId, url))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onNext = { s ->
                        if (s.fileSize > 0) {
                            mView?.onEBookDownloadProgress(s.currentSize / s.fileSize.toFloat())
                        }

                    }, onError = { throwable ->
                        mStartDownloadEBook = false
                        LogUtils.LOGE("下载电子书", throwable)
                        val errMsg = if (throwable is FileNotFoundException) {
                            "没有存储权限"
                        } else {
                            // This is the same file path that was passed to downloadFile above.
                            val file = DownLoadHelper.getEbookDownloadFile(productId, url)
                            // Deletes the whole parent directory and its contents, not only the
                            // target file. A FileNotFoundException skips this step and shows a
                            // different message.
                            if (file.parentFile?.exists() == true) {
                                file.parentFile?.deleteRecursively()
                            }
                            "网络错误"
                        }
                        mView?.onEBookDownloadError(errMsg)

                    }, onComplete = {
                        mStartDownloadEBook = false
                        if (mView?.isDestroyed == false && mView?.isFinishing == false) {
                            // These run only while the activity is neither destroyed nor
                            // finishing. A null mView makes both checks false, so it skips them as
                            // well.
                            mView?.onEBookDownloadDone()
                            mView?.onEBookDownloadComplete()
                        }
                    })
        } else {
            // Used both when a download is already running and when the url is empty. Both cases
            // show the same message.
            mView?.onEBookDownloadError("网络错误")
        }
    }

    /**
     * 取消下载电子书的订阅
     */
    fun disableDownloadSub() {
        // Reset here because a disposed subscription gets no onError or onComplete, and those are
        // the other places that clear the flag.
        mStartDownloadEBook = false
        mDownloadDisposable?.dispose()
    }

    private fun getPlayStatus(goodsHomeBean: BookDetail) {

    }

    private fun getItemDownloadStatus(goodsId: String, list: ArrayList<GoodsMediaBean>) {

    }

    /**
     * Should be called when the view goes away, so that no subscription keeps calling into it.
     */
    fun onDestroy() {
        // Only the subscription from the latest getGoodsInfo call is disposed here.
        mDisposable?.dispose()
        mDownloadDisposable?.dispose()
        // After this, every mView?. call is a no-op, and CC calls that pass mView as context pass
        // null.
        mView = null
    }
}
