/*
 * Renders the loaded bitmap into an outWidth by outHeight image. It cuts the centered source
 * region that matches the target's aspect ratio, fills a light grey background and blends that
 * region onto it with MULTIPLY, with the corners optionally rounded by radius. equals, hashCode
 * and the disk cache key all depend on radius, so Glide caches each radius separately. The paint,
 * rects and path are fields reused on every transform call.
 */
package com.pelletro.net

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
import jp.wasabeef.glide.transformations.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.max

/**
 * Description: 在浅灰底色上以正片叠底方式绘制居中裁剪的图片，并按 radius 裁剪圆角
 */
class CoverMaskTransformation constructor(private val radius: Float = 0f) : BitmapTransformation() {

    private val VERSION = 1
    /**
     * Part of both hashCode and the disk cache key, so changing VERSION makes previously cached
     * outputs miss.
     */
    private val ID = "com.brarator.fly.MaskTransformation.$VERSION"
    private val paint: Paint = Paint().apply {
        isAntiAlias = true// 抗锯齿
        strokeWidth = 0f
    }
    private val outRect: RectF = RectF()
    private val inRect: Rect = Rect()
    private val roundPath: Path = Path()

    override fun equals(other: Any?): Boolean {
        return other is CoverMaskTransformation && other.radius == radius
    }

    override fun hashCode(): Int {
        // Truncating radius means 4.2f and 4.7f share a hash while equals still tells them apart.
        return ID.hashCode() + radius.toInt() * 10
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius).toByteArray(Key.CHARSET))
    }

    override fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width0 = toTransform.width
        val height0 = toTransform.height
        outRect.set(0f, 0f, outWidth.toFloat(), outHeight.toFloat())

        val widthRatio = outWidth.toFloat() / width0.toFloat()
        val heightRatio = outHeight.toFloat() / height0.toFloat()
        // The larger ratio makes the source cover the target. For a 400x200 source and a 100x100
        // target the ratios are 0.25 and 0.5, so newWidth and newHeight are both 200 and inRect
        // becomes (100, 0, 300, 200).
        val maxRatio = max(widthRatio, heightRatio)
        val widthF = width0.toFloat()
        val heightF = height0.toFloat()
        var left = 0
        var top = 0
        var right = width0
        var bottom = height0
        val newWidth = outWidth.toFloat() / maxRatio// 新图片要实现的宽
        val newHeight = outHeight.toFloat() / maxRatio// 新图片要实现的高
        if (newWidth < widthF) {
            left = ((widthF - newWidth) / 2f).toInt()
            right = ((widthF + newWidth) / 2f).toInt()
        }
        if (newHeight < heightF) {
            top = ((heightF - newHeight) / 2f).toInt()
            bottom = ((heightF + newHeight) / 2f).toInt()
        }
        inRect.set(left, top, right, bottom)

        val bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        // Alpha is needed so the clipped-off corners can stay transparent.
        bitmap.setHasAlpha(true)
        // 画布，就是要在哪个地方作画
        val canvas = Canvas(bitmap)
        // 根据 radius 剪裁为圆弧
        if (radius != 0f) {
            roundPath.reset()
            roundPath.addRoundRect(outRect, radius, radius, Path.Direction.CCW)
            // The clip applies to every later draw, so the background and the image are both
            // rounded.
            canvas.clipPath(roundPath)
        }
        paint.xfermode = null
        // The grey is drawn without a blend mode, and the MULTIPLY image then darkens it, so
        // transparent source pixels show the grey.
        canvas.drawRGB(250, 250, 250)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
        canvas.drawBitmap(toTransform, inRect, outRect, paint)
        return bitmap
    }
}
