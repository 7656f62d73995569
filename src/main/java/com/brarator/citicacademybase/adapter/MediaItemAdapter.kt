/*
 * Renders a list of media items as single-column rows inside a vlayout DelegateAdapter. Each row
 * is inflated through data binding, and onBindViewHolder pushes a numbered label, the bean and a
 * background into that binding. Row clicks are wired once per holder and read the currently bound
 * bean when tapped. Items with a usable URL go to onItemClick, and all others go to
 * onNullItemClick.
 */
package com.brarator.citicacademybase.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean
import com.brarator.citicacademybase.databinding.BaseMediaItemBinding
import com.brarator.citicacademybase.theme.ThemeUtils

/**
 * 媒体条目列表适配器
 */
class MediaItemAdapter(private val context: Context,
                       private val itemType:Int,
                       private val itemList: List<MediaItemUIBaseBean>?,
                       private val onItemClick: ((MediaItemUIBaseBean) -> Unit)? = null,
                       private val onNullItemClick: (() -> Unit)? = null) : DelegateAdapter.Adapter<MediaItemAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding: BaseMediaItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.base_media_item, parent, false)
        return Holder(binding)
    }

    /**
     * A null list is treated as empty, so no rows are bound.
     */
    override fun getItemCount(): Int = itemList?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = itemList?.get(position)
        // Shows a 1-based label padded to two digits, for example position 0 gives "01", position
        // 8 gives "09" and position 9 gives "10".
        holder.binding.position = if (position < 9) "0${position + 1}" else "${position + 1}"
        holder.binding.item = bean
        // Only itemType 6 uses the alternate selector background, and every other type uses the
        // default one.
        holder.binding.background = ContextCompat.getDrawable(context,if (itemType == 6) R.drawable.base_media_item_select_bg_2 else R.drawable.base_media_item_select_bg)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper(0)
    }

    inner class Holder(val binding: BaseMediaItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Registered once per holder, the listener reads binding.item at click time, so a
            // recycled row acts on whatever bean was bound last.
            binding.root.setOnClickListener {
                // A missing item or an empty URL counts as unplayable; both callbacks are
                // optional, so a click may do nothing.
                if (binding.item == null || TextUtils.isEmpty(binding.item?.getUrlString())) {
                    onNullItemClick?.invoke()
                } else {
                    onItemClick?.invoke(binding.item!!)
                }
            }
            // The theme colour is applied when the holder is created, not on each bind.
            binding.playTime.setTextColor(com.brarator.citicacademybase.theme.ThemeUtils.getColor())

            binding.ivFinish.setBackgroundDrawable(ThemeUtils.getSvgDrawable(binding.ivFinish.context,R.drawable.base_check_sel))
        }
    }
}
