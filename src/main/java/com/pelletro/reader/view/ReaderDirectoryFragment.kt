/*
 * Shows the table of contents of the book open in the reader, taking the book, the current chapter
 * index and the colours from the reader application singleton. When the view is created, it does
 * one of three things: it hides the list when there is no book, reuses entries already held in
 * mList, or binds an empty list and asks ReaderDirectoryPresenter to load the TOC tree. Loaded
 * entries arrive through onDirectory. onLoadComplete or onLoadError then sets the list's
 * visibility. Tapping an entry moves the reader to it, and tapping the book header opens the
 * details.
 */
package com.pelletro.reader.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.citicacademybase.BaseFragment
import com.brarator.citicacademybase.widget.PaddingDecoration
import com.pelletro.reader.R
import com.pelletro.reader.model.bean.Book
import com.pelletro.reader.presenter.ReaderDirectoryPresenter
import com.pelletro.reader.view.adapter.ReaderDirectoryAdapter
import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.fbreader.bookmodel.TOCTree
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

/**
 * 阅读器 目录fragment
 */
class ReaderDirectoryFragment : BaseFragment() {

    /**
     * This is a field, so it outlives the view, and a later onViewCreated on the same instance
     * skips the reload.
     */
    private val mList = ArrayList<TOCTree>()
    /**
     * The reader's current TOC element index is passed to the adapter and used as the scroll
     * target in onLoadComplete.
     */
    private var mCurrnetIndex: Int = 0
    private var mPresenter: ReaderDirectoryPresenter? = null
    private var mAdapter: ReaderDirectoryAdapter? = null
    private var myDbBook: Book? = null
    private var beginChapter: Int = 0
    private var recycler_view: RecyclerView? = null
    private var directory_book_name: TextView? = null
    private var directory_book_detail: TextView? = null
    private var book_layout: View? = null
    private var directory_book_line: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reader_fragment_reader_directory, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view = view.findViewById(R.id.recycler_view)
        directory_book_name = view.findViewById(R.id.directory_book_name)
        directory_book_detail = view.findViewById(R.id.directory_book_detail)
        book_layout = view.findViewById(R.id.book_layout)
        directory_book_line = view.findViewById(R.id.directory_book_line)
        recycler_view?.layoutManager = LinearLayoutManager(activity)
        val fbReader = ZLApplication.Instance() as FBReaderApp
        myDbBook = fbReader.myDbBook
        directory_book_name?.text = myDbBook?.name

        // Without a database book, no adapter or presenter is created, so onDestroy has nothing to
        // release.
        if (myDbBook == null) {
            recycler_view?.visibility = View.GONE
        } else if (mList.isNotEmpty()) {
            recycler_view?.visibility = View.VISIBLE
            beginChapter = myDbBook!!.getBeginChapter()
            mCurrnetIndex = fbReader.currentTOCElementIndex
            mAdapter = ReaderDirectoryAdapter(this, beginChapter, mCurrnetIndex, true, mList) { item, position ->
                openBookText(item, position)
            }
            recycler_view?.adapter = mAdapter
        } else {
            beginChapter = myDbBook!!.getBeginChapter()
            mCurrnetIndex = fbReader.currentTOCElementIndex
            mAdapter = ReaderDirectoryAdapter(this, beginChapter, mCurrnetIndex, true, mList) { item, position ->
                openBookText(item, position)
            }
            recycler_view?.adapter = mAdapter
            // The adapter is attached before loading, so notifyDataSetChanged in onDirectory
            // reaches it.
            mPresenter = ReaderDirectoryPresenter(this).also { it.loadDirectory(fbReader.bookModel.TOCTree) }
        }

        book_layout?.setOnClickListener {
            openBook()
        }

        // Colours are read once from the active colour profile, and the line colour is reused for
        // item separators.
        view.setBackgroundColor(fbReader.ViewOptions.colorProfile.DirectoryBgColorOption.value)
        recycler_view?.setBackgroundColor(fbReader.ViewOptions.colorProfile.DirectoryBgColorOption.value)
        directory_book_name?.setTextColor(fbReader.ViewOptions.colorProfile.DirectoryTextColorOption.value)
        directory_book_detail?.setTextColor(fbReader.ViewOptions.colorProfile.DirectoryTextColorOption.value)
        directory_book_line?.setBackgroundColor(fbReader.ViewOptions.colorProfile.DirectoryItemLineColorOption.value)
        recycler_view?.addItemDecoration(PaddingDecoration(activity, fbReader.ViewOptions.colorProfile.DirectoryItemLineColorOption.value, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    /**
     * Appends rather than replaces, and a null list adds nothing.
     */
    fun onDirectory(list: List<TOCTree>?) {
        mList.addAll(list ?: emptyList())
        mAdapter?.notifyDataSetChanged()
    }

    fun onLoadError() {
        recycler_view?.visibility = View.GONE
    }

    private fun openBook() {
        (requireActivity() as? FBReaderActivity)?.toDetail()
    }

    /**
     * Scrolls only when entries exist; for example, index 5 brings the sixth row into view.
     */
    fun onLoadComplete() {
        if (mList.isEmpty()) {
            recycler_view?.visibility = View.GONE
        } else {
            recycler_view?.visibility = View.VISIBLE
            recycler_view?.scrollToPosition(mCurrnetIndex)
        }
    }

    /**
     * Passes the list position and the entry reference's paragraph index, with both last arguments
     * zero; a host other than FBReaderActivity throws here, while openBook simply does nothing.
     */
    internal fun openBookText(item: TOCTree, position: Int) {
        (requireActivity() as FBReaderActivity).onBookGo(position, item.reference.ParagraphIndex, 0, 0)
    }
}
