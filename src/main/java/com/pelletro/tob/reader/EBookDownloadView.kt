/*
 * Draws a fixed-size download ring: a grey track plus a coloured arc that grows clockwise from the
 * top as progress goes from 0 to 1. Setting progress triggers a redraw.
 */
package com.pelletro.tob.reader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.brarator.citicacademybase.utils.dp2px
import com.pelletro.tob.R

class EBookDownloadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //直径
    private val mArcWidth = context.dp2px(30f)
    //背景色
    private val mBackArcColor = Color.parseColor("#C4C4C4")
    //前景色
    private val mForegroundColor =
        ResourcesCompat.getColor(context.resources, R.color.rgbcb1f1f, context.theme)

    //画笔宽
    private val mLineWidth = context.dp2px(2f)
    //绘制区域
    private val mDrawRect = RectF(0f, 0f, mArcWidth, mArcWidth)

    private val mPaint = Paint()

    //下载进度
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }


    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 0f
        mPaint.strokeWidth = mLineWidth
    }

    /**
     * Ignores the parent's specs and forces an exact square of diameter plus stroke width, here
     * 30dp + 2dp. The oval is then offset by half the stroke so the stroke is not clipped at the
     * edges.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //计算绘制宽高
        val width = MeasureSpec.makeMeasureSpec(
            (mArcWidth.toInt() + mLineWidth).toInt(), MeasureSpec.EXACTLY)

        super.onMeasure(width, width)

        mDrawRect.offsetTo(mLineWidth / 2, mLineWidth / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //绘制背景
        mPaint.color = mBackArcColor
        // The track covers only the unfilled part. At 0.25 it starts at 0° (three o'clock) and
        // sweeps 270°, ending at -90° where the foreground begins.
        canvas.drawArc(mDrawRect, progress * 360 - 90, 360f - progress * 360, false, mPaint)

        //绘制前景
        mPaint.color = mForegroundColor
        // Starts at -90° (the top) and sweeps progress × 360 clockwise, for example 90° at 0.25.
        canvas.drawArc(mDrawRect, -90f, progress * 360, false, mPaint)
    }
}
