/*
 * Lists excerpt bookmarks in a RecyclerView as cards holding the marked original text and, when
 * present, an attached note above a divider. onBindViewHolder assigns the holder's item, and the
 * setter styles the row from the FBReaderApp colour profile and fills in the text. The click
 * listener is attached once per holder and reports whichever bookmark was bound last.
 */
package com.pelletro.reader.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.reader.R
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

class ReaderExcerptsAdapter(private val list: MutableList<Bookmark>, private val onClick:(Bookmark) -> Unit) : RecyclerView.Adapter<ReaderExcerptsAdapter.Holder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    inner class Holder(private val rootView: View) : RecyclerView.ViewHolder(rootView){
        var item: Bookmark? = null
            set(value) {
                field = value
                // When the application is not an FBReaderApp, the setter changes nothing, so a
                // recycled row keeps its previous content.
                val application = ZLApplication.Instance()
                if (application is FBReaderApp) {
                    rootView.setBackgroundColor(application.ViewOptions.colorProfile.ExcerptsBgColorOption.value)
                    // The card colours and text colours are reapplied on every bind, whichever
                    // branch below runs.
                    rootView.findViewById<View>(R.id.content_layout).background = Utils.createRectangleDrawable(application.ViewOptions.colorProfile.ExcerptsItemContentBgColorOption.value, rootView.context.dp2px(12))
                    rootView.findViewById<TextView>(R.id.note).setTextColor(application.ViewOptions.colorProfile.ExcerptsTextHightColorOption.value)
                    rootView.findViewById<View>(R.id.line).setBackgroundColor(application.ViewOptions.colorProfile.ExcerptsItemLineColorOption.value)
                    rootView.findViewById<TextView>(R.id.mark).setTextColor(application.ViewOptions.colorProfile.ExcerptsTextNormalColorOption.value)

                    // A bookmark whose text is null or empty hides the note and divider and takes
                    // its icon from ExcerptsNoteColorOption. A non-empty text shows both and takes
                    // its icon from ExcerptsMarkColorOption. Visibility is set in both branches,
                    // so recycled rows never keep a stale state.
                    if (TextUtils.isEmpty(value?.text)) {
                        rootView.findViewById<View>(R.id.note).visibility = View.GONE
                        rootView.findViewById<View>(R.id.line).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.mark).text = value?.originalText
                        rootView.findViewById<ImageView>(R.id.icon).setImageResource(application.ViewOptions.colorProfile.ExcerptsNoteColorOption.value)
                    } else {
                        rootView.findViewById<View>(R.id.note).visibility = View.VISIBLE
                        rootView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.note).text = value?.text
                        rootView.findViewById<TextView>(R.id.mark).text = value?.originalText
                        rootView.findViewById<ImageView>(R.id.icon).setImageResource(application.ViewOptions.colorProfile.ExcerptsMarkColorOption.value)
                    }
                }

            }

        init {
            rootView.setOnClickListener {
                // The item is null only before the holder's first bind.
                if (item != null) {
                    onClick.invoke(item!!)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.reader_item_reader_excerpts, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.item = list[position]
    }
}
