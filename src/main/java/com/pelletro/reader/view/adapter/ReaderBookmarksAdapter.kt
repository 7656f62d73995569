/*
 * Lists bookmarks in a RecyclerView, showing each one's original text or a fixed placeholder
 * label, with colours taken from the current FBReaderApp colour profile. onBindViewHolder only
 * assigns the holder's item, and that setter does all the styling and text work. The click
 * listener is attached once per holder and reads the current item, so a recycled holder reports
 * the bookmark it was last bound to.
 */
package com.pelletro.reader.view.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelletro.reader.R
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.fbreader.FBReaderApp
import org.geometerplus.zlibrary.core.application.ZLApplication

class ReaderBookmarksAdapter(private val list: MutableList<Bookmark>, private val onClick:(Bookmark) -> Unit) : RecyclerView.Adapter<ReaderBookmarksAdapter.Holder>() {

    inner class Holder(private val rootView: View) : RecyclerView.ViewHolder(rootView){
        var item: Bookmark? = null
            set(value) {
                field = value
                // When the global application is not an FBReaderApp, nothing is restyled, and a
                // recycled row keeps the text and colours of its previous binding.
                val application = ZLApplication.Instance()
                if (application is FBReaderApp){
                    rootView.setBackgroundColor(application.ViewOptions.colorProfile.BookmarkBgColorOption.value)
                    rootView.findViewById<ImageView>(R.id.bookmark_icon).setImageResource(application.ViewOptions.colorProfile.BookmarkIconColorOption.value)

                    val text = value?.originalText
                    // Null or empty text, or text that already begins with the placeholder, shows
                    // the placeholder in a fixed colour. Any other text is shown as-is in the
                    // profile's normal text colour.
                    if (!TextUtils.isEmpty(text) && !text!!.startsWith("[图片]")) {
                        rootView.findViewById<TextView>(R.id.bookmark_text).text = value?.originalText
                        rootView.findViewById<TextView>(R.id.bookmark_text).setTextColor(application.ViewOptions.colorProfile.BookmarkTextNormalColorOption.value)
                    } else {
                        rootView.findViewById<TextView>(R.id.bookmark_text).text = "[图片]"
                        rootView.findViewById<TextView>(R.id.bookmark_text).setTextColor(Color.parseColor("#65948F"))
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


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.reader_item_reader_bookmarks, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.item = list[position]
    }
}
