/*
 * Glide transformation that draws the source into a new ARGB_8888 bitmap of the requested size,
 * clipped to a rounded rectangle whose corners can each be left square. The picture is painted
 * over a near-white fill with MULTIPLY blending. equals and the disk cache key cover both the
 * radius and the corner flags, so instances with different setExceptCorner calls are cached apart.
 * The paint, rectangles and path are reused by every call to transform.
 */
package com.pelletro.net.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

import jp.wasabeef.glide.transformations.BitmapTransformation

/**
 * 带圆角的转换类
 */
class RadiusMaskTransformation @JvmOverloads constructor(private val radius: Float = 0F) : BitmapTransformation() {
    /**
     * VERSION is part of ID, so changing it changes every cache key and hash of this
     * transformation.
     */
    private val VERSION = 1
    private val ID: String = "com.brarator.fly.MaskTransformation.$VERSION"
    private val paint: Paint = Paint()
    private val outRect = RectF()
    private val inRect = Rect()
    private val roundPath = Path()

    init {
        paint.isAntiAlias = true
        paint.strokeWidth = 0f
    }

    /**
     * A corner marked true stays square; all four start rounded.
     */
    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBotoom = false

    /**
     * Parameters go clockwise from top-left, so the third is bottom-right and the fourth
     * bottom-left.
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, rightBottom: Boolean, leftBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBotoom = rightBottom
    }

    /**
     * Equality and the cache key use radius and the excepted corners; hashCode uses radius only.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RadiusMaskTransformation) {
            return other.radius == radius &&
                other.exceptLeftTop == exceptLeftTop &&
                other.exceptRightTop == exceptRightTop &&
                other.exceptRightBotoom == exceptRightBotoom &&
                other.exceptLeftBottom == exceptLeftBottom
        }
        return false
    }

    override fun hashCode(): Int {
        // Radius is truncated to Int, so radii 8.2 and 8.9 give the same hash while equals still
        // tells them apart.
        return ID.hashCode() + radius.toInt() * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For radius 8 with only the top-left excepted, the key text is ID followed by
        // 8.0truefalsefalsefalse.
        val radiusBlurKey = "$ID$radius$exceptLeftTop$exceptRightTop$exceptRightBotoom$exceptLeftBottom"
        messageDigest.update(radiusBlurKey.toByteArray(Key.CHARSET))
    }

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Both rectangles take the output size: outRect is the destination and the rounding shape,
        // inRect the source region handed to drawBitmap.
        outRect[0f, 0f, outWidth.toFloat()] = outHeight.toFloat()
        inRect[0, 0, outWidth] = outHeight
        val bitmap = pool[outWidth, outHeight, Bitmap.Config.ARGB_8888]
        bitmap!!.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        if (radius != 0f) {
            roundPath.reset()
            // Eight values hold x and y radii per corner in the order top-left, top-right,
            // bottom-right, bottom-left; an excepted corner keeps 0. Radius 10 with top-right
            // excepted gives 10,10,0,0,10,10,10,10.
            val floats = FloatArray(8)
            if (!exceptLeftTop) {
                floats[0] = radius
                floats[1] = radius
            }
            if (!exceptRightTop) {
                floats[2] = radius
                floats[3] = radius
            }
            if (!exceptRightBotoom) {
                floats[4] = radius
                floats[5] = radius
            }
            if (!exceptLeftBottom) {
                floats[6] = radius
                floats[7] = radius
            }
            roundPath.addRoundRect(outRect, floats, Path.Direction.CCW)
            // The clip limits both the fill and the bitmap to the rounded shape; with radius 0 no
            // clip is set and the full rectangle is drawn.
            canvas.clipPath(roundPath)
        }
        paint.xfermode = null
        canvas.drawRGB(250, 250, 250)
        // MULTIPLY over the 250 fill scales each source channel by about 250/255, slightly
        // darkening it.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        canvas.drawBitmap(toTransform, inRect, outRect, paint)
        return bitmap
    }
}
