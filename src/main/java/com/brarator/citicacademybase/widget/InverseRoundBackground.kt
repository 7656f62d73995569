/*
 * Builds a bitmap drawable filled with bgColor and clears a rounded rectangle covering its whole
 * area. Colour then remains only in the small wedges outside the arcs of the corners flagged true.
 * Each call to create allocates a new bitmap.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class InverseRoundBackground(
        private val context: Context,
        private val widthPx: Int,
        private val heightPx: Int,
        private val cornerRadiusPx: Float,
        private val bgColor: Int = Color.BLACK,
        private val roundTopLeft: Boolean = false,
        private val roundTopRight: Boolean = true,
        private val roundBottomLeft: Boolean = false,
        private val roundBottomRight: Boolean = true) {

    fun create(): Drawable {
        // ARGB_8888 keeps an alpha channel, so cleared pixels become transparent. A width or
        // height of zero makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(bgColor)
        val paint = Paint()
        // With CLEAR mode, every pixel the path covers is set to fully transparent.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.isAntiAlias = true
        val path = Path()
        // The radii come as four x,y pairs, clockwise from top-left. An unflagged corner gets
        // radius 0 and is cleared completely. With the default flags, colour remains only beside
        // the top-right and bottom-right arcs.
        path.addRoundRect(RectF(0F, 0F, widthPx.toFloat(), heightPx.toFloat()),
                floatArrayOf(
                        if (roundTopLeft) cornerRadiusPx else 0F, if (roundTopLeft) cornerRadiusPx else 0F,
                        if (roundTopRight) cornerRadiusPx else 0F, if (roundTopRight) cornerRadiusPx else 0F,
                        if (roundBottomRight) cornerRadiusPx else 0F, if (roundBottomRight) cornerRadiusPx else 0F,
                        if (roundBottomLeft) cornerRadiusPx else 0F, if (roundBottomLeft) cornerRadiusPx else 0F),
                Path.Direction.CW)
        canvas.drawPath(path, paint)
        val drawable = BitmapDrawable(context.resources, bitmap)
        drawable.setAntiAlias(true)
        return drawable
    }
}
