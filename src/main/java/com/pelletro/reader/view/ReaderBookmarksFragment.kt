/*
 * Lists the open book's bookmarks sorted by reading position, grouped under chapter headers, and
 * jumps to a bookmark when its row is tapped. On view creation it reads the current FBReaderApp's
 * book and collection and asks ReaderBookmarksPresenter to load them. Results come back through
 * onBookmarks, onLoadComplete or onLoadError. These fill the shared mList, rebuild the
 * RecyclerView decorations and switch between the list and the empty-state views. Colours come
 * from the app's active colour profile.
 */
package com.pelletro.reader.view

import android.graphics.Color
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
import com.brarator.citicacademybase.widget.PaddingDecoration
import com.pelletro.reader.R
import com.pelletro.reader.presenter.ReaderBookmarksPresenter
import com.pelletro.reader.view.adapter.ReaderBookmarksAdapter
import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.IBookCollection
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication
import java.util.Collections

class ReaderBookmarksFragment : BaseFragment() {

    private var mPresenter: ReaderBookmarksPresenter?= null
    private var mCollection : IBookCollection<Book>? = null
    private var layout_null_iv: ImageView? = null
    private var layout_null_tv: TextView? = null
    private var recycler_view: RecyclerView? = null
    /**
     * Default separator colour, which onViewCreated replaces with the colour profile's line
     * colour. It is read when onBookmarks builds the decorations, so the value at that moment is
     * the one drawn.
     */
    private var lineColor: Int = Color.parseColor("#EBEBEC")

    private val mList = ArrayList<Bookmark>()
    /**
     * The adapter holds this same mList instance, so onBookmarks changes the list in place and
     * only has to notify the adapter.
     */
    private val mAdapter : ReaderBookmarksAdapter = ReaderBookmarksAdapter(mList, ::onItemClick)
    private var groupItemDecoration: GroupItemDecoration? = null

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.reader_fragment_reader_bookmark,container,false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layout_null_iv = view.findViewById(R.id.layout_null_iv)
        layout_null_tv = view.findViewById(R.id.layout_null_tv)
        recycler_view = view.findViewById(R.id.recycler_view)

        layout_null_iv?.visibility = View.GONE
        layout_null_tv?.visibility = View.GONE
        recycler_view?.layoutManager = LinearLayoutManager(activity)
        recycler_view?.adapter = mAdapter

        val app = (ZLApplication.Instance() as? FBReaderApp)
        val book = app?.bookModel?.Book
        mCollection = app?.Collection

        mPresenter = ReaderBookmarksPresenter(this).also {
            // Without a book or a collection nothing is loaded, and onLoadComplete shows the empty
            // state because mList is still empty.
            if(book != null && mCollection != null){
                it.loadBookmarks(book,mCollection!!)
            } else {
                onLoadComplete()
            }
        }

        if (app != null) {
            view.setBackgroundColor(app.ViewOptions.colorProfile.BookmarkBgColorOption.value)
            layout_null_tv?.setTextColor(app.ViewOptions.colorProfile.BookmarkNullTextColorOption.value)
            recycler_view?.setBackgroundColor(app.ViewOptions.colorProfile.BookmarkBgColorOption.value)
            lineColor = app.ViewOptions.colorProfile.BookmarkItemLineColorOption.value
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter?.onDestroy()
    }

    /**
     * Replaces the list contents with the loaded bookmarks, treating null as empty, and sorts them
     * by paragraph index, then element index, then char index. For example, (3,1,0) sorts after
     * (3,0,5): the paragraphs tie and element 1 is greater than 0.
     */
    fun onBookmarks(list: List<Bookmark>?){
        mList.clear()
        mList.addAll(list ?: emptyList())
        if(mList.size > 1) {
            Collections.sort(mList) { o1: Bookmark, o2: Bookmark ->
                if (o1.paragraphIndex < o2.paragraphIndex) return@sort -1;
                if (o1.paragraphIndex > o2.paragraphIndex) return@sort 1;
                if (o1.elementIndex < o2.elementIndex) return@sort -1;
                if (o1.elementIndex > o2.elementIndex) return@sort 1;
                if (o1.charIndex < o2.charIndex) return@sort -1;
                if (o1.charIndex > o2.charIndex) return@sort 1;
                return@sort 0;
            }
        }
        // Every existing decoration is removed first, so repeated calls do not stack duplicate
        // headers or separators.
        while(((recycler_view?.itemDecorationCount)?:0) > 0){
            recycler_view?.removeItemDecorationAt(0)
        }
        // The group decoration is rebuilt from the freshly sorted mList and added before the
        // padding decoration.
        initGroupItemDecoration()
        if(groupItemDecoration != null)
            recycler_view?.addItemDecoration(groupItemDecoration!!)
        recycler_view?.addItemDecoration(PaddingDecoration(activity,lineColor,0))
        mAdapter.notifyDataSetChanged()
    }

    private fun initGroupItemDecoration() {
        groupItemDecoration = GroupItemDecoration(context,
            LayoutInflater.from(context).inflate(R.layout.reader_item_reader_bookmark_header,recycler_view,false),
            object : GroupItemDecoration.DecorationCallback{
                override fun setGroup(groupList: MutableList<GroupItem>?) {
                    // A value of -1 means no group has started yet. A new GroupItem begins at each
                    // index where chapterNum differs from the previous bookmark's. With chapter
                    // numbers [1,1,2,2,1], groups start at indexes 0, 2 and 4, so a chapter that
                    // appears again after another chapter gets a second header.
                    var chapterNum: Int = -1
                    for((i,mark) in mList.withIndex()){
                        if(-1 == chapterNum || chapterNum != mark.chapterNum) {
                            GroupItem(i).apply {
                                setData("name", mark.chapterName)
                                setData("index", mark.chapterNum)
                                chapterNum = mark.chapterNum
                            }.also {
                                groupList?.add(it)
                            }
                        }
                    }
                }

                // Fills a header view with the group's stored chapter name. It paints the header
                // with the profile background, the chapter line with lineColor and the name with
                // the profile's highlight text colour.
                override fun buildGroupView(groupView: View?, groupItem: GroupItem?) {
                    if(groupView != null){
                        groupView.findViewById<TextView>(R.id.chapterNameTv)?.apply {
                            text = groupItem?.getData("name")?.toString()
                        }
                    }

                    (ZLApplication.Instance() as? FBReaderApp)?.also { app ->
                        groupView?.setBackgroundColor(app.ViewOptions.colorProfile.BookmarkBgColorOption.value)
                        groupView?.findViewById<View>(R.id.chapter_line)?.setBackgroundColor(lineColor)
                        groupView?.findViewById<TextView>(R.id.chapterNameTv)?.setTextColor(app.ViewOptions.colorProfile.BookmarkTextHighColorOption.value)
                    }

                }
            })
    }

    /**
     * Shows the empty-state views in place of the list, whatever mList holds.
     */
    fun onLoadError(){
        layout_null_iv?.visibility = View.VISIBLE
        layout_null_tv?.visibility = View.VISIBLE
        recycler_view?.visibility = View.GONE
    }

    /**
     * Chooses between the empty-state views and the list based only on whether mList currently has
     * entries.
     */
    fun onLoadComplete(){
        if(mList.isEmpty()){
            layout_null_iv?.visibility = View.VISIBLE
            layout_null_tv?.visibility = View.VISIBLE
            recycler_view?.visibility = View.GONE
        } else {
            layout_null_iv?.visibility = View.GONE
            layout_null_tv?.visibility = View.GONE
            recycler_view?.visibility = View.VISIBLE
        }
    }

    //跳转到书签位置
    internal fun onItemClick(item: Bookmark){
        // Navigation happens only when the host activity is an FBReaderActivity. The bookmark's
        // chapter number and its paragraph, element and char indices are passed to onMarkGo.
        requireActivity().run {
            if(this is FBReaderActivity) this.onMarkGo(item.chapterNum,item.ParagraphIndex,item.ElementIndex,item.charIndex)
        }
    }

}
