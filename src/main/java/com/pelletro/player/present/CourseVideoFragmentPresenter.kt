/*
 * Loads the course's media list from the STORAGE component, picks the entry matching the current
 * item id and hands both to the fragment on the UI thread. It also sends collect requests through
 * StoreModel and sets a cover image for a video. For remote http or https URLs it grabs a frame on
 * an IO thread with one shared MediaMetadataRetriever, and it lets Glide load anything else.
 * onDestroy must come last, since it releases the retriever.
 */
package com.pelletro.player.present

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView

import com.billy.cc.core.component.CC
import com.bumptech.glide.Glide
import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.player.modle.bean.PlayerAudioItem
import com.pelletro.player.modle.modelimpl.StoreModel
import com.pelletro.player.view.audioplayer.AudioPlayerViewListProvider
import com.pelletro.player.view.coursevideo.CourseVideoFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class CourseVideoFragmentPresenter(private var mView: CourseVideoFragment?, private val mCourseID: String, private val mGoodsType: Int?, var mItemID: String?) {

    private var disposable: Disposable? = null
    private var mCoverDisposable: Disposable? = null
    private var mUploadTimeDisposable: Disposable? = null
    /**
     * Reused for every remote thumbnail request; each request resets its data source, and it
     * cannot be used after onDestroy releases it.
     */
    private val retriever = MediaMetadataRetriever()
    private val storeModel = StoreModel()

    fun getCourseVideo(context: Activity) {
        CC.obtainBuilder("STORAGE")
            .setActionName("STORAGEACTION_GET_MEDIA_LIST")
            .addParam("goodsId", mCourseID)
            .addParam("goodsType", mGoodsType)
            .build()
            .callAsync { _, result ->
                run {
                    // Both outcomes post to the UI thread with runOnUiThread, and mView may
                    // already be null by then, which makes the update a no-op.
                    if (result.isSuccess) {
                        val audioList = AudioPlayerViewListProvider.onPlayGoods(context, result.getDataItem("KEY_JSON") as String, mCourseID, mItemID, "")
                        // currentItem is null when no entry has mItemID, while the list is still
                        // passed on.
                        val currentItem = audioList.firstOrNull { TextUtils.equals(it.itemId, mItemID) }
                        context.runOnUiThread {
                            mView?.onData(currentItem, audioList)
                        }
                    } else {
                        context.runOnUiThread {
                            mView?.onData(null, null)
                        }
                    }
                }
            }
    }

    fun updateDBPlayProgress(progress: Long) {
    }


    fun storeOperate(item: PlayerAudioItem, isStore: Boolean) {
        // Only type 3 is keyed by resourceNum here, so types 7 and 8 use goodsId, unlike in
        // AudioPlayerPresenter.
        disposable = storeModel.storeOperate(if (item.goodsType == 3) (item.resourceNum ?: "") else item.goodsId, isStore, item.goodsType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                },
                onError = {
                })
    }

    fun findVideoThumbnail(imageView: ImageView?, videoUrl: String?) {
        if (imageView == null) return
        val uri = Uri.parse(videoUrl)
        // The scheme comparison is case-sensitive, so only lowercase http and https take the
        // retriever path.
        if (TextUtils.equals(uri.scheme, "https") || TextUtils.equals(uri.scheme, "http")) {
            // Remote video: grab a frame off the main thread
            mCoverDisposable = Observable.just(videoUrl)
                .subscribeOn(Schedulers.io())
                .map{
                    retriever.setDataSource(it, mapOf())
                    // The time is in microseconds, so this takes the sync frame at or after 1 ms.
                    retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_NEXT_SYNC)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onNext = {
                        imageView.setImageBitmap(it)
                    },
                    onError = {
                        LogUtils.LOGE("", it)
                    })
        } else
            try {
                LogUtils.LOGE("加载本地视频图片")
                Glide.with(imageView)
                    .load(uri)
                    .into(imageView)
            } catch (e: Exception) {
                LogUtils.LOGE("", e)
            }
    }

    /**
     * Clears the view, cancels the cover and upload-time subscriptions and releases the retriever.
     */
    fun onDestroy() {
        mView = null
        mCoverDisposable?.run { dispose() }
        mUploadTimeDisposable?.run { dispose() }
        retriever.release()
    }
}
