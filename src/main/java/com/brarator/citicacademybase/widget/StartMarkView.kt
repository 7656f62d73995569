package com.brarator.citicacademybase.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brarator.citicacademybase.R

/**
 * The mark shown beside a goods title when its markType asks for it (see showMarkTypeView).
 */
class StartMarkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(R.drawable.base_ic_start_mark)
    }
}
