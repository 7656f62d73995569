/*
 * Loads every bookmark of a book off the main thread and hands the whole list to the bookmarks
 * fragment. The query loop runs on the IO scheduler, and results reach the view on the main thread
 * as one onNext followed by onLoadComplete, or as onLoadError. Call onDestroy when the view goes
 * away: it cancels the pending load and drops the view so that late callbacks do nothing.
 */
package com.pelletro.reader.presenter

import com.brarator.citicacademybase.utils.LogUtils
import com.pelletro.reader.view.ReaderBookmarksFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.book.IBookCollection

class ReaderBookmarksPresenter(private var mView: ReaderBookmarksFragment?) {
    private var mDisposable: Disposable? = null


    fun loadBookmarks(book: Book, collection: IBookCollection<Book>) {

        // All pages are gathered before emitting, so the view gets a single onNext; a book without
        // bookmarks yields an empty list.
        val bookmarksObservable = Observable.create<ArrayList<Bookmark>> {
            try {
                val list = ArrayList<Bookmark>()
                // Page through the bookmarks, 50 at a time, until an empty page is returned
                var query = BookmarkQuery(book, 50, 4)
                var bookmarks = collection.bookmarks(query)
                while (!bookmarks.isEmpty()) {
                    list.addAll(bookmarks)

                    query = query.next()

                    bookmarks = collection.bookmarks(query)
                }
                it.onNext(list)
                it.onComplete()
            } catch (e: Exception) {
                // A failing query is routed to onError, so the view gets onLoadError rather than
                // the IO thread crashing.
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        mDisposable = bookmarksObservable.subscribeBy(
            onNext = { bookmarks ->
                mView?.onBookmarks(bookmarks)
            },
            onError = {
                mView?.onLoadError()
                LogUtils.LOGE("加载书签出错", it)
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
