/*
 * Draws a horizontal seek bar itself, never calling the parent's onDraw: a track with half-circle
 * ends, a progress segment, an optional marker for a starting position and a round thumb, painted
 * in that order so the thumb lies on top. The setters store colours and the marker position in
 * fields and request a redraw through postInvalidate, which may be called off the UI thread.
 */
package com.pelletro.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class ReaderSeekBar : AppCompatSeekBar {
    private var bgColor = Color.parseColor("#20787880")
    private var progressColor = Color.parseColor("#48787880")
    private var thumbColor = Color.parseColor("#FFFFFF")
    private var thumbInitColor = Color.parseColor("#59969799")
    /**
     * -1, or any value outside 0 to max, leaves the starting-position marker undrawn.
     */
    private var initProgress = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setColor(bgColor: Int, progressColor: Int, thumbColor: Int, thumbInitColor: Int) {
        this.bgColor = bgColor
        this.progressColor = progressColor
        this.thumbColor = thumbColor
        this.thumbInitColor = thumbInitColor
        postInvalidate()
    }

    fun setInitThumbProgress(progress: Int) {
        this.initProgress = progress
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val height = this.height
        val width = this.width
        // The end caps have a diameter equal to height, so a view at least as tall as it is wide
        // draws nothing.
        if (height >= width) {
            return
        }
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.isDither = true

        paint.color = bgColor
        //画圆左边
        canvas.drawArc(
            0f,  // 椭圆边界的左边
            0f,  // 椭圆边界的上边
            height.toFloat(),  // 椭圆边界的右边
            height.toFloat(),  // 椭圆边界的下边
            90f,  // 起始角度(3点钟方向为0度)
            180f,  // 扫过的角度
            true,  // 是否使用中心
            paint
        )

        //画中间
        canvas.drawRect(height / 2f, 0f, width - height / 2f, height.toFloat(), paint)

        //画圆右边
        canvas.drawArc(
            width - height.toFloat(),  // 椭圆边界的左边
            0f,  // 椭圆边界的上边
            width.toFloat(),  // 椭圆边界的右边
            height.toFloat(),  // 椭圆边界的下边
            -90f,  // 起始角度(3点钟方向为0度)
            180f,  // 扫过的角度
            true,  // 是否使用中心
            paint
        )

        // The progress layer redraws the left cap and then a segment starting at that cap's
        // centre; with width 300, height 40, max 100 and progress 50 the segment runs from 20 to
        // 150, which is the thumb's centre.
        paint.color = progressColor
        //画进度左边
        canvas.drawArc(0f, 0f, height.toFloat(), height.toFloat(), 90f, 180f, true, paint)
        //画进度中间
        canvas.drawRect(height / 2f, 0f, height / 2f + ((width - height) * progress).toFloat() / max, height.toFloat(), paint)

        val max = max
        if ((initProgress >= 0) and (initProgress <= max)) {
            //画初始位置游标
            paint.color = thumbInitColor
            val initLeft = ((width - height) * initProgress).toFloat() / max
            val initRight = initLeft + height
            canvas.drawArc(initLeft, 0f, initRight, height.toFloat(), 0f, 360f, true, paint)
        }

        //画进度右边（游标）
        paint.color = thumbColor
        // The thumb's left edge moves from 0 to width minus height, so the circle stays inside the
        // view; the example above gives 130 to 170.
        val thumbLeft = ((width - height) * progress).toFloat() / max
        val thumbRight = thumbLeft + height
        canvas.drawArc(thumbLeft, 0f, thumbRight, height.toFloat(), 0f, 360f, true, paint)
    }
}
