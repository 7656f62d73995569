/*
 * Sends a book's reading progress and its collect state to the server through ReaderModel, running
 * each request on an io thread. Each request overwrites mDisposable, and onDestroy disposes the
 * one held then.
 */
package com.pelletro.reader.presenter

import androidx.lifecycle.LifecycleOwner

import com.brarator.citicacademybase.IBasePresenter
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.reader.model.ReaderModel
import com.pelletro.reader.model.bean.Book

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ReaderPresenter : IBasePresenter {
    private val mModel = ReaderModel()
    /**
     * It is reassigned by both recentlyRead and collectGoods.
     */
    private var mDisposable: Disposable? = null

    override fun onDestroy(owner: LifecycleOwner) {
        mDisposable?.dispose()
    }

    fun updateGoodsInfo(book: Book?) {
    }


    /**
     * 最近阅读 @goodsId,@chapterNum,@isEndChapter,@chapterName,@progress,@chapterProgress
     * @param  chapterNum  章节数
     */
    fun recentlyRead(
        goodsID: String?,
        chapterNum: Int?,
        isEndChapter: Boolean?,
        chapterName: String?,
        progress: Int?,
        chapterProgress: Int?
    ) {
        // All six arguments may be null and are passed to the model as they are. The result comes
        // back on the main thread and is only logged, at error level for both outcomes.
        mDisposable = mModel.uploadReaderProgress(
            goodsID,
            chapterNum,
            isEndChapter,
            chapterName,
            progress,
            chapterProgress
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LogUtils.LOGE("上传最近阅读记录失败!", it)
                },
                onNext = {
                    LogUtils.LOGE("上传最近阅读记录成功!")
                }
            )
    }


    fun collectGoods(goodsId: String, collect: Boolean) {
        // With no observeOn, callbacks run on the io thread. All three are empty, so the result
        // and any error are dropped.
        mDisposable = mModel.collectGoods(goodsId, collect)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {

                },
                onComplete = {

                },
                onNext = {

                }
            )
    }
}
