/*
 * Rewrites a pair of measure specs so that one side follows the other through a width-to-height
 * ratio. The caller passes its specs in a Spec together with its padding totals, then measures
 * with the updated values.
 */
package com.brarator.citicacademybase.widget

import android.view.View
import android.view.ViewGroup

/**
 * description: 一个通用的宽高自适应处理方案
 * Note:  使用范例:
 * 1. 该类 onMeasure 调用范例:
 *      Spec spec = new Spec();
 *      spec.width = widthMeasureSpec;
 *      spec.height = heightMeasureSpec;
 *      int paddingLeft = getPaddingLeft() + getPaddingRight();
 *      int paddingTop = getPaddingTop() + getPaddingBottom();
 *      updateMeasureSpec(spec, mVideoAspectRatio, getLayoutParams(), paddingLeft, paddingTop);
 *      super.onMeasure(spec.width, spec.height);
 *
 *
 */
object AspectRatioMeasure {

    class Spec {
        var width = 0
        var height = 0

    }

    private fun shouldAdjust(layoutDimension: Int): Boolean {
        return layoutDimension == 0 || layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT
    }

    @JvmStatic
    fun updateMeasureSpec(
        spec: Spec,
        aspectRatio: Float,
        layoutParams: ViewGroup.LayoutParams?,
        widthPadding: Int,
        heightPadding: Int
    ) {
        //只对布局参数值为 0 或 wrap_content 时做调整
        if (aspectRatio <= 0 || layoutParams == null) {
            return
        }
        // Height wins: when both sides are 0 or wrap_content, only the height is derived.
        if (shouldAdjust(layoutParams.height)) {
            val specWidth: Int = View.MeasureSpec.getSize(spec.width)
            // The ratio is width over height of the content box: a width of 1080, no padding and a
            // ratio of 16/9 give 607.5, which is truncated to 607.
            val adjustHeight: Int = ((specWidth - widthPadding) / aspectRatio + heightPadding).toInt()
            val resolveAdjustedSize: Int = View.resolveSize(adjustHeight, spec.height)
            // An AT_MOST bound caps 607, and an EXACTLY parent size replaces it; the result is
            // then pinned as EXACTLY.
            spec.height = View.MeasureSpec.makeMeasureSpec(resolveAdjustedSize, View.MeasureSpec.EXACTLY)
        } else if (shouldAdjust(layoutParams.width)) {
            val specHeight: Int = View.MeasureSpec.getSize(spec.height)
            // Inverse conversion: the content height is multiplied by the ratio.
            val adjustWidth = ((specHeight - heightPadding) * aspectRatio + widthPadding).toInt()
            val resolveAdjustedSize: Int = View.resolveSize(adjustWidth, spec.width)
            spec.width = View.MeasureSpec.makeMeasureSpec(resolveAdjustedSize, View.MeasureSpec.EXACTLY)
        }
    }
}
