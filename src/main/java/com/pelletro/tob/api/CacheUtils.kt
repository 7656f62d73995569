/*
 * Measures and clears the app's internal and external cache directories on an RxJava IO thread,
 * then hands a formatted size string to a callback on the main thread. clearCache deletes first
 * and measures afterwards, so its callback receives the size left after deletion. startCacheSize
 * only measures. Both use getCacheSize, which counts the external cache only while external
 * storage is mounted, and both store their subscription in the same disposable field.
 */
package com.pelletro.tob.api

import android.content.Context
import android.os.Environment

import com.brarator.citicacademybase.utils.DataCleanUtils
import com.brarator.citicacademybase.utils.Utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

object CacheUtils {
    /**
     * Holds the subscription from whichever of the two public methods ran last, because each call
     * replaces it.
     */
    private var disposable: Disposable? = null

    //callBack 回调清除后的缓存大小
    fun clearCache(context: Context, callBack: (String) -> Unit) {
        // Any exception thrown while deleting or measuring inside create goes to onError, which
        // reports "0.0kb" instead of a size.
        disposable = Observable.create<String> { emitter ->
            deleteCache(context)
            emitter.onNext(Utils.size2String(getCacheSize(context)))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            callBack("0.0kb")
                        },
                        onNext = {
                            callBack(it)
                        }
                )
    }

    fun startCacheSize(context: Context, callBack: (String) -> Unit) {
        disposable = Observable.create<String> { emitter ->
            emitter.onNext(Utils.size2String(getCacheSize(context)))
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            callBack("0.0kb")
                        },
                        onNext = {
                            callBack(it)
                        }
                )
    }

    /**
     * The external cache is deleted only while external storage is mounted, which matches the
     * condition getCacheSize uses.
     */
    private fun deleteCache(context: Context) {
        DataCleanUtils.deleteFile(context.cacheDir)
        // 清除外部缓存
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            DataCleanUtils.deleteFile(context.externalCacheDir)
        }
    }

    /**
     * Example: an internal total of 2048 plus an external total of 1024 gives 3072. With external
     * storage unmounted, the result is just 2048.
     */
    @Throws(Exception::class)
    private fun getCacheSize(context: Context) = DataCleanUtils.getFolderSize(context.cacheDir) +
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                DataCleanUtils.getFolderSize(context.externalCacheDir)
            } else {
                0L
            }
}
