/*
 * Image span that centers its icon on the text's vertical middle. getSize reserves the icon's
 * width and stretches the line's font metrics to fit it, and draw places the icon by the same
 * center, shifted by an optional pixel offset.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 文字前面加一个小图标
 */
class CenterVerticalImageSpan : ImageSpan {
    /**
     * 像素单位偏移量
     */
    private var offsetY = 0f

    constructor(context: Context, drawable: Bitmap, offsetY: Float = 0f) : super(context, drawable) {
        this.offsetY = offsetY
    }

    constructor(drawable: Drawable, offsetY: Float = 0f) : super(drawable) {
        this.offsetY = offsetY
        // getSize and draw both read the bounds, which start empty on a new Drawable, so they are
        // set to its intrinsic size here.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    constructor(context: Context, resourceId: Int, offsetY: Float = 0f) : super(context, resourceId) {
        this.offsetY = offsetY
    }

    /**
     * 重写ImageSpan的getSize方法;按字体高度居中计算图标位置;
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val d: Drawable = drawable
        val rect: Rect = d.bounds
        if (fm != null) {
            // Reads the paint's own metrics because fm is overwritten below: an ascent of -28 and
            // a descent of 8 give a center of -10, so a 40 px icon makes the ascent -30 and the
            // descent 10.
            val fmPaint: Paint.FontMetricsInt = paint.fontMetricsInt
            val fontHeight: Int = fmPaint.descent - fmPaint.ascent
            val drHeight: Int = rect.bottom - rect.top
            val centerY: Int = fmPaint.ascent + fontHeight / 2
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }
        return rect.right
    }

    /**
     * 重写ImageSpan的draw方法;绘制图标;
     */
    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val b: Drawable = drawable
        val paintFm: Paint.FontMetricsInt = paint.fontMetricsInt
        // Baseline y plus half of ascent and descent is the text center: with y at 100 and the
        // metrics above, that is 90, so a 40 px icon is drawn from 70.
        val transY = (paintFm.descent + y + y + paintFm.ascent) / 2 - b.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY + offsetY)
        b.draw(canvas)
        canvas.restore()
    }
}
