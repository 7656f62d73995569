/*
 * Shows a book's table of contents in a RecyclerView, highlighting the row at curIndex and marking
 * each chapter as trial or locked. onCreateViewHolder applies the profile colours that do not vary
 * per row. setItem handles the per-row background, badges and title, and stores the item and
 * position for the click listener. beginChapter is the only setting that can change after
 * construction, through updateBeginChapter.
 */
package com.pelletro.reader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.reader.R
import com.pelletro.reader.view.ReaderDirectoryFragment
import org.geometerplus.fbreader.bookmodel.TOCTree
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

class ReaderDirectoryAdapter(fragment: ReaderDirectoryFragment, private var beginChapter: Int, private val curIndex: Int, private val isOrder: Boolean, private val list: List<TOCTree>, private val onClick:(TOCTree, Int) -> Unit): RecyclerView.Adapter<ReaderDirectoryAdapter.Holder>() {

    inner class Holder(private val rootView: View) : RecyclerView.ViewHolder(rootView){

        fun setItem(item: TOCTree, position: Int) {
            // position is zero-based and beginChapter is compared one-based, with 0 turning
            // locking off. For example, with beginChapter 3, positions 0 and 1 are trial and
            // position 2 onward is locked.
            val chapterTrial = position + 1 >= beginChapter && beginChapter != 0
            val application = ZLApplication.Instance()
            if (application is FBReaderApp){
                // The background is set on every bind, so a recycled row that was highlighted is
                // reset when it shows another position.
                if (curIndex == position){
                    rootView.setBackgroundColor(application.ViewOptions.colorProfile.DirectoryHightColorOption.value)
                } else {
                    rootView.setBackgroundColor(application.ViewOptions.colorProfile.DirectoryBgColorOption.value)
                }
            }

            // When isOrder is true the whole badge area is hidden. Otherwise exactly one of the
            // trial and lock badges is visible.
            if(isOrder) {
                rootView.findViewById<View>(R.id.chapter_try_lock).visibility = View.GONE
            } else {
                rootView.findViewById<View>(R.id.chapter_try_lock).visibility = View.VISIBLE
                if (chapterTrial) {
                    rootView.findViewById<View>(R.id.chapter_try).visibility = View.GONE
                    rootView.findViewById<View>(R.id.chapter_lock).visibility = View.VISIBLE
                } else {
                    rootView.findViewById<View>(R.id.chapter_try).visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.chapter_lock).visibility = View.GONE
                }
            }
            rootView.findViewById<TextView>(R.id.chapterNameTv).text = item.text
            // These are saved for the click listener, which runs later and must report this row's
            // current binding.
            mItem = item
            mPosition = position
        }

        /**
         * mItem is null until the first setItem, so a click before that does nothing.
         */
        private var mItem: TOCTree? = null
        private var mPosition: Int = 0

        init {
            rootView.setOnClickListener {
                if (mItem != null) {
                    onClick.invoke(mItem!!, mPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Rebinding every row is needed because each row's lock state depends on beginChapter.
     * curIndex and isOrder stay as passed to the constructor.
     */
    fun updateBeginChapter(beginChapter: Int) {
        this.beginChapter = beginChapter
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.reader_item_reader_directory, parent, false)
        // These colours are applied only when a view is inflated, not on each bind, so rows
        // already created keep them.
        val application = ZLApplication.Instance()
        if (application is FBReaderApp){
            view.setBackgroundColor(application.ViewOptions.colorProfile.DirectoryBgColorOption.value)
            view.findViewById<TextView>(R.id.chapterNameTv).setTextColor(application.ViewOptions.colorProfile.DirectoryTextColorOption.value)
            view.findViewById<TextView>(R.id.chapter_try).background = Utils.createRectangleDrawable(application.ViewOptions.colorProfile.DirectoryTryBgColorOption.value, view.context.dp2px(4))
            view.findViewById<TextView>(R.id.chapter_try).setTextColor(application.ViewOptions.colorProfile.DirectoryTryTextColorOption.value)
        }
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.setItem(list[position], position)
    }
}
