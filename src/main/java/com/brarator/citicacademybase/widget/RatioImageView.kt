/*
 * Image view whose measurement passes through an aspect-ratio step. The ratio comes from the ratio
 * attribute or from mAspectRatio. Each onMeasure copies the incoming specs into a reused
 * AspectRatioMeasure.Spec, lets AspectRatioMeasure.updateMeasureSpec adjust it using the layout
 * params and padding, and measures with the values left in it.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.brarator.citicacademybase.R

class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {

    var mAspectRatio: Float = 0f

    private val mMeasureSpec: AspectRatioMeasure.Spec

    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.RatioImageView, defStyleAttr, 0)
            if (ta.hasValue(R.styleable.RatioImageView_ratio)) {
                this.mAspectRatio = ta.getFloat(R.styleable.RatioImageView_ratio, 0F)
            }
            ta.recycle()
        }
        this.mMeasureSpec = AspectRatioMeasure.Spec()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mMeasureSpec.width = widthMeasureSpec
        mMeasureSpec.height = heightMeasureSpec

        AspectRatioMeasure.updateMeasureSpec(mMeasureSpec, mAspectRatio, layoutParams, paddingLeft + paddingRight, paddingTop + paddingBottom)

        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height)
    }

}
