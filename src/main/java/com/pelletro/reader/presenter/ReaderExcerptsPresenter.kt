/*
 * Loads a book's excerpts off the main thread and passes them to the excerpts fragment. The paging
 * loop matches the bookmarks presenter's and differs only in the query's last argument. Results
 * arrive on the main thread as one onNext, then onLoadComplete, or onLoadError on failure.
 * onDestroy must be called with the view's teardown to cancel the load and drop the view
 * reference.
 */
package com.pelletro.reader.presenter

import com.pelletro.reader.view.ReaderExcerptsFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.book.IBookCollection

class ReaderExcerptsPresenter(private var mView: ReaderExcerptsFragment?) {
    private var mDisposable: Disposable? = null


    fun loadBookmarks(book: Book, collection: IBookCollection<Book>) {

        // All pages are collected before emitting, so an empty result still produces one onNext
        // with an empty list.
        val bookmarksObservable = Observable.create<ArrayList<Bookmark>> {
            try {
                val list = ArrayList<Bookmark>()
                // Page through the excerpts, 50 at a time, until an empty page is returned
                var query = BookmarkQuery(book, 50, 2)
                var bookmarks = collection.bookmarks(query)
                while (!bookmarks.isEmpty()) {
                    list.addAll(bookmarks)

                    query = query.next()

                    bookmarks = collection.bookmarks(query)
                }
                it.onNext(list)
                it.onComplete()
            } catch (e: Exception) {
                it.onError(e)
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        // Unlike the bookmarks presenter, errors here are only reported to the view and are not
        // logged.
        mDisposable = bookmarksObservable.subscribeBy(onNext = { bookmarks ->
            mView?.onBookmarks(bookmarks)
        }, onError = {
            mView?.onLoadError()
        }, onComplete = {
            mView?.onLoadComplete()
        }

        )
    }

    fun onDestroy() {
        mDisposable?.dispose()
        mView = null
    }
}
