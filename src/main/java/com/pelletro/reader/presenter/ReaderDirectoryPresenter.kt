/*
 * Fetches the subtrees of a table-of-contents node on the IO scheduler and delivers them to the
 * directory fragment on the main thread, followed by onLoadComplete or onLoadError. onDestroy
 * disposes the pending load and clears the view, so results arriving afterwards are dropped.
 */
package com.pelletro.reader.presenter

import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.reader.view.ReaderDirectoryFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.geometerplus.fbreader.bookmodel.TOCTree

class ReaderDirectoryPresenter(private var mView: ReaderDirectoryFragment?) {

    private var mDisposable: Disposable? = null

    fun loadDirectory(tree: TOCTree) {

        val directoryObservable = Observable.create<List<TOCTree>> {
            try {
                val list = tree.subtrees()
                it.onNext(list)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Every callback null-checks mView because onDestroy may clear it while the load is still
        // running.
        mDisposable = directoryObservable.subscribeBy(
            onNext = {
                mView?.onDirectory(it)
                LogUtils.LOGE("directory:$it")
            },
            onError = {
                mView?.onLoadError()
                LogUtils.LOGE("电子书目录出错", it)
            },
            onComplete = {
                mView?.onLoadComplete()
            }
        )

    }

    fun onDestroy() {
        mDisposable?.dispose()
        mView = null
    }

}
