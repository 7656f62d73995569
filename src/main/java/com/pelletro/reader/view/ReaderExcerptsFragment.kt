/*
 * Shows the open book's bookmarks as a vertical list under floating chapter headers, or an
 * empty-state image and text when there are none. On view creation it takes the current book and
 * its collection from the running reader application and hands them to a presenter. Results come
 * back through the public onBookmarks, onLoadComplete and onLoadError methods. onBookmarks
 * reorders the shared mList in place, rebuilds the item decorations and refreshes the adapter that
 * was given that list. Tapping an item asks the hosting reader activity to jump to the bookmark's
 * position.
 */
package com.pelletro.reader.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.anlia.library.group.GroupItem
import com.anlia.library.group.GroupItemDecoration
import com.brarator.citicacademybase.BaseFragment
import com.brarator.citicacademybase.decoration.VerticalDecoration
import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.reader.R
import com.pelletro.reader.presenter.ReaderExcerptsPresenter
import com.pelletro.reader.view.adapter.ReaderExcerptsAdapter

import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.IBookCollection
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

/**
 * 书页摘要
 */
class ReaderExcerptsFragment : BaseFragment() {

    private var layout_null_iv: ImageView? = null
    private var layout_null_tv: TextView? = null
    private var recycler_view: RecyclerView? = null
    private var groupItemDecoration: GroupItemDecoration? = null
    /**
     * Bookmarks in display order; the adapter was built with this list and setGroup reads it, so
     * it is cleared, refilled and sorted in place rather than replaced.
     */
    private val mList: MutableList<Bookmark> = mutableListOf()
    private var mCollection: IBookCollection<Book>? = null
    private var mPresenter: ReaderExcerptsPresenter? = null
    private val mAdapter: ReaderExcerptsAdapter = ReaderExcerptsAdapter(mList, ::onItemClick)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.reader_fragment_reader_excerpts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout_null_iv = view.findViewById<ImageView>(R.id.layout_null_iv)
        layout_null_tv = view.findViewById<TextView>(R.id.layout_null_tv)
        recycler_view = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Empty-state views stay hidden until onLoadComplete or onLoadError decides between list
        // and empty state.
        layout_null_iv?.visibility = View.GONE
        layout_null_tv?.visibility = View.GONE
        val application = ZLApplication.Instance()
        // Only an FBReaderApp supplies the book model, collection and colour options used below;
        // any other application instance leaves app null, which skips both loading and theming.
        val app: FBReaderApp? = if (application is FBReaderApp) {
            application
        } else {
            null
        }
        val bookModel = app?.bookModel

        val currentBook = if (app != null && bookModel != null) {
            bookModel.Book
        } else {
            null
        }

        app?.ViewOptions?.ColorProfileName?.value

        recycler_view?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }

        mCollection = app?.Collection

        mPresenter = ReaderExcerptsPresenter(this).apply {
            val collection = this@ReaderExcerptsFragment.mCollection
            // Without a current book or a collection nothing is loaded and onLoadComplete runs at
            // once; mList is still empty then, so the empty state is shown.
            if (currentBook != null && collection != null) {
                loadBookmarks(currentBook, collection)
            } else {
                this@ReaderExcerptsFragment.onLoadComplete()
            }
        }
        // Root, list and empty-state text take their colours from the reader's active colour
        // profile.
        if (app != null) {
            view.setBackgroundColor(app.ViewOptions.colorProfile.ExcerptsBgColorOption.value)
            layout_null_tv?.setTextColor(app.ViewOptions.colorProfile.ExcerptsNullTextColorOption.value)
            recycler_view?.setBackgroundColor(app.ViewOptions.colorProfile.ExcerptsBgColorOption.value)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.onDestroy()
    }

    fun onBookmarks(list: List<Bookmark>?) {
        mList.clear()
        mList.addAll(list ?: emptyList())

        // 按段落、元素、字符位置排序
        if (mList.size > 1)
            // For example, position (5,0,3) comes before (5,1,0) because the element index decides
            // once paragraphs tie; lists of zero or one item skip the sort.
            mList.sortWith { o1, o2 ->
                if (o1.paragraphIndex < o2.paragraphIndex) -1
                else if (o1.paragraphIndex > o2.paragraphIndex) 1
                else if (o1.elementIndex < o2.elementIndex) -1
                else if (o1.elementIndex > o2.elementIndex) 1
                else if (o1.charIndex < o2.charIndex) -1
                else if (o1.charIndex > o2.charIndex) 1
                else 0
            }

        // All existing decorations are removed first, so repeated calls do not stack duplicate
        // headers or spacing on the list.
        while ((recycler_view?.itemDecorationCount?:0) > 0){
            recycler_view?.removeItemDecorationAt(0)?:break
        }
        initGroupItemDecoration()
        groupItemDecoration?.apply {
            recycler_view?.addItemDecoration(this)  //分组悬浮标签
        }
        // Spacing decoration with arguments 0, 24dp and 24dp converted to pixels; with no context
        // each dp value falls back to 0.
        recycler_view?.addItemDecoration(VerticalDecoration(0, context?.dp2px(24)?.toInt() ?: 0, context?.dp2px(24)?.toInt() ?: 0))  //item间距
        mAdapter.notifyDataSetChanged()
    }

    private fun initGroupItemDecoration() {
        groupItemDecoration =
            GroupItemDecoration(
                context, LayoutInflater.from(context)
                    .inflate(R.layout.reader_item_reader_excerpts_header, recycler_view, false),
                object : GroupItemDecoration.DecorationCallback {
                    override fun setGroup(groupList: MutableList<GroupItem>?) {
                        // A group starts wherever a bookmark's chapterNum differs from the
                        // previous one, and the -1 start forces a header at index 0. For chapter
                        // numbers [1,1,2,2,3] headers go at indices 0, 2 and 4, each storing the
                        // chapter name under "name" and the number under "index"; a chapter that
                        // reappears after another gets a second header.
                        var oldIndex = -1
                        mList.forEachIndexed { index, bookmarkItem ->
                            if (-1 == oldIndex || oldIndex != bookmarkItem.chapterNum) {
                                groupList?.add(
                                    GroupItem(index).apply {
                                        setData(
                                            "name",
                                            bookmarkItem.chapterName
                                        )
                                        setData("index", bookmarkItem.chapterNum)
                                        oldIndex = bookmarkItem.chapterNum.toInt()
                                    })
                            }
                        }
                    }

                    // Fills the inflated header with the group's stored name and, when the reader
                    // app is running, applies its background and highlight text colours.
                    override fun buildGroupView(groupView: View?, groupItem: GroupItem?) {
                        groupView?.findViewById<TextView>(R.id.chapterNameTv)?.apply {
                            text = groupItem?.getData("name")?.toString()
                        }
                        val application = ZLApplication.Instance()
                        val app: FBReaderApp? = if (application is FBReaderApp) {
                            application
                        } else {
                            null
                        }
                        if (app!=null){
                            groupView?.setBackgroundColor(app.ViewOptions.colorProfile.ExcerptsBgColorOption.value)
                            groupView?.findViewById<TextView>(R.id.chapterNameTv)?.setTextColor(app.ViewOptions.colorProfile.ExcerptsTextHightColorOption.value)
                        }
                    }
                }
            )
    }

    /**
     * Shows the empty state whatever mList currently holds.
     */
    fun onLoadError() {
        layout_null_iv?.visibility = View.VISIBLE
        layout_null_tv?.visibility = View.VISIBLE
        recycler_view?.visibility = View.GONE

    }

    /**
     * Chooses between list and empty state only from whether mList holds anything, so it reflects
     * the last onBookmarks call.
     */
    fun onLoadComplete() {
        mList.run {
            if (isEmpty()) {
                layout_null_iv?.visibility = View.VISIBLE
                layout_null_tv?.visibility = View.VISIBLE
                recycler_view?.visibility = View.GONE
            } else {
                layout_null_iv?.visibility = View.GONE
                layout_null_tv?.visibility = View.GONE
                recycler_view?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only an FBReaderActivity host navigates, receiving the chapter number as an Int plus the
     * paragraph, element and character indices; any other host ignores the tap. requireActivity
     * throws if the fragment is detached.
     */
    private fun onItemClick(bookmark: Bookmark) {
        when(requireActivity()){
                is FBReaderActivity -> { (requireActivity() as FBReaderActivity).onMarkGo(bookmark.chapterNum.toInt(),bookmark.ParagraphIndex,bookmark.ElementIndex,bookmark.charIndex)}
                else -> {}
            }
    }

}
