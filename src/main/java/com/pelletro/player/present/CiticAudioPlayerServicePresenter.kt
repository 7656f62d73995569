/*
 * Saves playback progress for the audio service through the STORAGE component and reports
 * successful saves back to the service. Each save issues two independent calls: one updates the
 * item's play time and the other records the goods as studied. onDestroy clears the view, so later
 * callbacks do nothing.
 */
package com.pelletro.player.present

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.oldGoodsType2NewGoodsType
import com.pelletro.bean.ShelfGoodsBean
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.audioplayservice.audioplay.PlayAudioBean

import io.reactivex.disposables.Disposable

/**
 *  * 页面逻辑
 */
class CiticAudioPlayerServicePresenter(private var view: CiticAudioPlayerService?) {
    private var disposable: Disposable? = null

    fun savePlayTimeToDB(bean: PlayAudioBean, progress: Int) {
        CC.obtainBuilder("STORAGE")
            .setContext(view)
            .setActionName("STORAGEACTION_UPDATE_MEDIA_PLAY_TIME")
            .addParam("goodsId", bean.goodsID)
            .addParam("itemId", bean.audioID)
            .addParam("time", progress.toLong())
            .build()
            .callAsyncCallbackOnMainThread { _, result ->
                run {
                    // A null result is treated the same as a failure, so the view only hears about
                    // confirmed saves.
                    if (result?.isSuccess == true) {
                        view?.onDBSavedPlayProgress(
                            bean.goodsID,
                            bean.audioID,
                            progress
                        )
                    }
                }
            }
        // The outcome of this call is not checked. The study entry carries the current time and
        // the goods type converted by oldGoodsType2NewGoodsType.
        CC.obtainBuilder("STORAGE")
            .setActionName("studyUPDATE")
            .addParam(
                "STORAGEKEY_STUDY_LIKE",
                Utils.toJSONString(
                    arrayOf(
                        ShelfGoodsBean(
                            bean.goodsID,
                            bean.goodsName,
                            bean.audioCover,
                            bean.goodsType.oldGoodsType2NewGoodsType(),
                            0,
                            1,
                            System.currentTimeMillis()
                        )
                    )
                )
            )
            .build()
            .callAsync()
    }

    //P层销毁回掉
    fun onDestroy() {
        disposable?.run { dispose() }
        view = null
    }
}
