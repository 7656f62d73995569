/*
 * Runs the audio player screen's network calls and local list sync through StoreModel and the
 * STORAGE component. Collecting flips the item's flag in the in-memory list at once, rewrites the
 * whole list to storage and sends the server request alongside. Manuscript text and study
 * completion are fetched or reported on request, and their results go back to the activity. All
 * three calls share one subscription field, so it holds whichever call started last.
 */
package com.pelletro.player.present

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.Utils
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.pelletro.player.modle.modelimpl.StoreModel
import com.pelletro.player.view.audioplayer.AudioPlayerActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * 音频播放Presenter
 */
class AudioPlayerPresenter(private val view: AudioPlayerActivity) {

    private var disposable: Disposable? = null
    private val storeModel = StoreModel()

    /**
     * AI goods (types 3, 7 and 8) are keyed by resourceNum, falling back to an empty id when it is
     * null; every other type uses goodsId.
     */
    fun storeOperate(item: PlayerAudioItem, mAudioList: List<PlayerAudioItem>, isStore: Boolean) {
        disposable =
            storeModel.storeOperate(
                if (item.goodsType == 3 || item.goodsType == 7 || item.goodsType == 8) item.resourceNum
                    ?: "" else item.goodsId,
                isStore,
                item.goodsType
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {},
                    onError = {
                    })
        // The local flag changes as soon as the request is started, without waiting for its
        // result, and only the first entry with a matching itemId is updated.
        mAudioList.firstOrNull { it.itemId == item.itemId }?.isAiCollect = isStore
        // Inside this lambda item is the list element, shadowing the parameter, and its position
        // in the list becomes the bean's index field.
        val newAudioList: List<GoodsMediaBean> = mAudioList.mapIndexed { index, item ->
            GoodsMediaBean(
                item.goodsId,
                item.resourceNum,
                item.itemId,
                item.orderNum,
                item.goodsType,
                item.goodsName,
                item.title,
                item.cover,
                item.itemCover,
                item.length.toLong(),
                item.url,
                item.wordUrl,
                item.author,
                item.playTime.toLong(),
                item.playUrl,
                index,
                0,
                "",
                item.downloadFlag,
                item.courseContentType,
                item.isAiCollect,
                item.manuscript,
                item.manuscriptComplete
            )
        }
        CC.obtainBuilder("STORAGE")
            .setActionName("mediaListSet")
            .addParam("content", Utils.toJSONString(newAudioList))
            .addParam("goodsId", item.goodsId)
            .addParam("goodsType", item.goodsType)
            .build()
            .call()
    }

    fun getText(mediaItem: PlayerAudioItem?) {
        if (mediaItem == null) return
        // Elvis binds tighter than the comparison, so a null manuscript counts as length 0; a
        // non-empty manuscript together with a book skips the request.
        if ((mediaItem.manuscript?.length ?: 0 > 0) && mediaItem.book != null) return
        if (mediaItem.goodsType != 3 && mediaItem.goodsType != 7 && mediaItem.goodsType != 8) return
        disposable = storeModel.getChapter(mediaItem.resourceNum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    view.upDateText(it.data)
                },
                onError = {

                })
    }

    fun finishStudy(item: PlayerAudioItem?) {
        if (item == null) return
        disposable = storeModel.finishStudy(
            item.goodsId,
            item.resourceNum,
            item.goodsName,
            item.goodsType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    view.updateFinish(true)
                },
                onError = {

                })
    }

}
