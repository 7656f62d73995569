/*
 * Shows an image through a matrix that the user can pinch-zoom, pan and double-tap back to a
 * centred fit, and animates it back into place when the finger lifts. Each change to
 * mCurrentMatrix is pushed to imageMatrix and followed by mapBitmapRect, so bitmapRect tracks the
 * image's on-screen bounds; gestures, limits and animators read those bounds. onTouchEvent feeds a
 * GestureDetector and, when two or more pointers are down, a ScaleGestureDetector. On up or cancel
 * it calls setImageToWrapCropBounds, which starts the scale and translate animators.
 */
package com.pelletro.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

class MatrixImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Upper zoom limit, as a multiple of the image width when fitted to the view; scaleImage
     * refuses any step that would pass it.
     */
    private val DEFAULT_MAX_SCALE_MULTIPLIER = 4F

    /**
     * Image bounds in view coordinates under mCurrentMatrix, rebuilt by mapBitmapRect. The
     * animators compute their per-frame steps from it.
     */
    private val bitmapRect = RectF()
    private val mCurrentMatrix = Matrix()
    private val mGestureDetector: GestureDetector
    private val mScaleDetector: ScaleGestureDetector
    /**
     * Midpoint of the first two pointers, stored by onTouchEvent and used as the pinch pivot in
     * place of the detector's focus.
     */
    private var mMidPointX = 0f
    private var mMidPointY = 0f

    private var bitmapHeight = 0
    private var bitmapWidth = 0

    private val mAutoScaleAni: ValueAnimator
    private val mAutoTranslateXAni: ValueAnimator
    private val mAutoTranslateYAni: ValueAnimator

    /**
     * Called with this view when a tap is confirmed as single, meaning it is not the first half of
     * a double tap.
     */
    var onSingleTapConfirmedListener: View.OnClickListener? = null

    init {
        mGestureDetector = GestureDetector(context, GestureListener())
        mScaleDetector = ScaleGestureDetector(context, ScaleListener())
        mAutoScaleAni = ValueAnimator().apply {
            duration = 300
            // Animates the displayed width. Each frame scales by target width over current width
            // about the image centre; animating from 200 to 300, a frame at 220 applies 1.1.
            addUpdateListener { animation ->
                val toWidth = animation.animatedValue as Float
                val deltaScale = toWidth / bitmapRect.width()
                scaleImage(deltaScale, bitmapRect.centerX(), bitmapRect.centerY())
            }
        }
        mAutoTranslateXAni = ValueAnimator().apply {
            duration = 300
            // Frames animate the left edge and move by its gap to the current left, so each step
            // stays correct while the scale animator moves the image too. The vertical animator
            // works the same way with the top edge.
            addUpdateListener {
                val left = it.animatedValue as Float
                val dx = left - bitmapRect.left
                translateImage(dx, 0f)
            }
        }
        mAutoTranslateYAni = ValueAnimator().apply {
            duration = 300
            addUpdateListener {
                val top = it.animatedValue as Float
                val dy = top - bitmapRect.top
                translateImage(0f, dy)
            }
        }
        // MATRIX makes the view draw through imageMatrix.
        scaleType = ImageView.ScaleType.MATRIX
        clipBounds
    }

    /**
     * imageViewScale is the fitted width, and the step applies only if the new width is at most
     * four times that. A 2000x1000 bitmap in a 1000x500 view fits at 1000 wide, so a 1.5 step from
     * 3000 wide, which would reach 4500, is dropped. Shrinking has no limit here.
     */
    private fun scaleImage(deltaScale: Float, cx: Float, cy: Float) {
        val imageViewScale = min(height / bitmapHeight.toFloat(), width / bitmapWidth.toFloat()) * bitmapWidth
        val scale = bitmapRect.width() * deltaScale / imageViewScale
        if (scale <= DEFAULT_MAX_SCALE_MULTIPLIER) {
            mCurrentMatrix.postScale(deltaScale, deltaScale, cx, cy)
            imageMatrix = mCurrentMatrix
            mapBitmapRect()
        }
    }

    private fun translateImage(dx: Float, dy: Float) {
        mCurrentMatrix.postTranslate(dx, dy)
        imageMatrix = mCurrentMatrix
        mapBitmapRect()
    }

    /**
     * Fits the whole image inside the view with its aspect ratio kept, then centres it. A
     * 2000x1000 bitmap in a 1000x500 view is scaled by 0.5 about (1000,500) to
     * (500,250)-(1500,750), then shifted by (-500,-250) to (0,0)-(1000,500).
     */
    private fun reset() {
        mCurrentMatrix.reset()
        val scalePair = min(width / bitmapWidth.toFloat(), height / bitmapHeight.toFloat())
        mCurrentMatrix.postScale(scalePair, scalePair, bitmapWidth / 2f, bitmapHeight / 2f)
        mCurrentMatrix.postTranslate((width - bitmapWidth) / 2f, (height - bitmapHeight) / 2f)
        imageMatrix = mCurrentMatrix
        mapBitmapRect()
    }

    private fun mapBitmapRect() {
        bitmapRect.set(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        mCurrentMatrix.mapRect(bitmapRect)
    }

    /**
     * Reused for clipBounds, so the zoomed image is clipped to the view's own size.
     */
    private val clipBoundsRect = Rect()

    /**
     * Runs on release. An image that is both narrower and shorter than the view is scaled up to
     * fit. Otherwise each axis is corrected on its own.
     */
    private fun setImageToWrapCropBounds() {
        if (bitmapRect.width() < width && bitmapRect.height() < height) {
            imageToWrapCropBoundsScale()
        } else {
            // When the image covers the width, an edge that leaves a gap slides back to the view
            // edge. The left edge is checked first.
            if (bitmapRect.width() >= width) {
                // 是否溢出边界
                if (bitmapRect.left > 0 || bitmapRect.right < width) {
                    if (bitmapRect.left > 0) {
                        mAutoTranslateXAni.setFloatValues(bitmapRect.left, 0F)
                        mAutoTranslateXAni.start()
                    } else if (bitmapRect.right < width) {
                        mAutoTranslateXAni.setFloatValues(bitmapRect.left, width - bitmapRect.width())
                        mAutoTranslateXAni.start()
                    }
                }
            } else {
                // When the image is narrower than the view, both targets centre it. In a 1000 wide
                // view, a 600 wide image at left 300 has centerLeft 200, so it slides to 200.
                // Vertical targets are truncated to whole pixels.
                val startX = bitmapRect.left
                // 居中的bitmap的左边边界
                val centerLeft = if (bitmapRect.width() >= width) 0f else (width - bitmapRect.width()) / 2
                // 居中的bitmap的右边边界
                val centerRight = if (bitmapRect.width() >= width) width.toFloat() else width - (width - bitmapRect.width()) / 2

                if (bitmapRect.left > centerLeft) {
                    mAutoTranslateXAni.setFloatValues(startX, centerLeft)
                } else if (bitmapRect.right < centerRight) {
                    mAutoTranslateXAni.setFloatValues(startX, centerRight - bitmapRect.width())
                } else {
                    mAutoTranslateXAni.setFloatValues(startX, bitmapRect.left)
                }
                mAutoTranslateXAni.start()
            }

            if (bitmapRect.height() >= height) {
                if (bitmapRect.top > 0) {
                    mAutoTranslateYAni.setFloatValues(bitmapRect.top, 0F)
                    mAutoTranslateYAni.start()
                } else if (bitmapRect.bottom < height) {
                    mAutoTranslateYAni.setFloatValues(bitmapRect.top, height - bitmapRect.height())
                    mAutoTranslateYAni.start()
                }
            } else {
                val startY = bitmapRect.top
                // 居中的bitmap的上边边界
                val centerTop = if (bitmapRect.height() >= height) 0 else ((height - bitmapRect.height()) / 2).toInt()
                // 居中的bitmap的下边边界
                val centerBottom = if (bitmapRect.height() >= height) height else height - ((height - bitmapRect.height()) / 2).toInt()

                if (bitmapRect.top > centerTop) {
                    mAutoTranslateYAni.setFloatValues(startY, centerTop.toFloat())
                } else if (bitmapRect.bottom < centerBottom) {
                    mAutoTranslateYAni.setFloatValues(startY, centerBottom - bitmapRect.height())
                } else {
                    mAutoTranslateYAni.setFloatValues(startY, bitmapRect.top)
                }
                mAutoTranslateYAni.start()
            }
        }
    }

    /**
     * Scales about the current centre by the factor that makes the image just fit, then centres
     * it. An image shown at 400x100 in a 1000x500 view gets minScale 2.5 and ends at 1000x250 with
     * centerTop 125.
     */
    private fun imageToWrapCropBoundsScale() {
        val cropRectWidth = width.toFloat()
        val cropRectHeight = height.toFloat()
        val cropRectCenterX = bitmapRect.centerX()
        val cropRectCenterY = bitmapRect.centerY()

        val minScale = min(cropRectWidth / bitmapRect.width(), cropRectHeight / bitmapRect.height())
        var toMatrix = Matrix(mCurrentMatrix)
        toMatrix.postScale(minScale, minScale, cropRectCenterX, cropRectCenterY)
        mAutoScaleAni.setFloatValues(bitmapRect.width(), bitmapRect.width() * minScale)

        val startX = bitmapRect.left
        val startY = bitmapRect.top

        // bitmapRect is overwritten with the bounds after the pending scale, so the centring
        // targets below describe the final position. The next mapBitmapRect call, which every
        // animation frame makes, rebuilds it from the real matrix.
        bitmapRect.set(0F, 0F, bitmapWidth.toFloat(), bitmapHeight.toFloat())
        toMatrix.mapRect(bitmapRect)

        // 居中的bitmap的左边边界
        val centerLeft = if (bitmapRect.width() >= width) 0f else (width - bitmapRect.width()) / 2
        // 居中的bitmap的右边边界
        val centerRight = if (bitmapRect.width() >= width) width.toFloat() else width - (width - bitmapRect.width()) / 2
        if (bitmapRect.left > centerLeft) {
            mAutoTranslateXAni.setFloatValues(startX, centerLeft)
        } else if (bitmapRect.right < centerRight) {
            mAutoTranslateXAni.setFloatValues(startX, centerRight - bitmapRect.width())
        } else {
            mAutoTranslateXAni.setFloatValues(startX, bitmapRect.left)
        }

        // 居中的bitmap的上边边界
        val centerTop = if (bitmapRect.height() >= height) 0 else ((height - bitmapRect.height()) / 2).toInt()
        // 居中的bitmap的下边边界
        val centerBottom = if (bitmapRect.height() >= height) height else height - ((height - bitmapRect.height()) / 2).toInt()
        if (bitmapRect.top > centerTop) {
            mAutoTranslateYAni.setFloatValues(startY, centerTop.toFloat())
        } else if (bitmapRect.bottom < centerBottom) {
            mAutoTranslateYAni.setFloatValues(startY, centerBottom - bitmapRect.height())
        } else {
            mAutoTranslateYAni.setFloatValues(startY, bitmapRect.top)
        }

        // All three animators run together for 300 ms. The translations start from the edges
        // captured before scaling.
        mAutoTranslateXAni.start()
        mAutoTranslateYAni.start()
        mAutoScaleAni.start()

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Refits the image whenever the size changes and clips drawing to the new bounds.
        if (changed) {
            reset()
            clipBoundsRect.set(0, 0, right - left, bottom - top)
            clipBounds = clipBoundsRect
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // The bitmap's pixel size, or 0 for null, feeds the fit and zoom-limit calculations.
        bitmapHeight = bm?.height ?: 0
        bitmapWidth = bm?.width ?: 0
        reset()
        invalidate()
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // The base constructor may call this before this class's fields are initialised.
        if (mCurrentMatrix == null) return
        bitmapHeight = drawable?.intrinsicHeight ?: 0
        bitmapWidth = drawable?.intrinsicWidth ?: 0
        reset()
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A new touch stops any snap-back animation, so the finger takes over from the current
        // position.
        if (event != null && (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            if (mAutoScaleAni.isRunning) {
                mAutoScaleAni.cancel()
            }
            if (mAutoTranslateXAni.isRunning) {
                mAutoTranslateXAni.cancel()
            }
            if (mAutoTranslateYAni.isRunning) {
                mAutoTranslateYAni.cancel()
            }
        }

        var mScaleDetectorResult = false
        // Only events with two or more pointers reach the scale detector.
        if ((event?.pointerCount ?: 0) > 1) {
            mMidPointX = (event!!.getX(0) + event.getX(1)) / 2F
            mMidPointY = (event.getY(0) + event.getY(1)) / 2F
            mScaleDetectorResult = mScaleDetector.onTouchEvent(event)
        }

        val mGestureDetectorResult = mGestureDetector.onTouchEvent(event)

        // Lifting the last finger, or a cancel, snaps the image back into bounds.
        if (event != null && (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP || event != null && (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds()
        }

        return !(mGestureDetectorResult and mScaleDetectorResult)
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onContextClick(e: MotionEvent?): Boolean {
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSingleTapConfirmedListener?.onClick(this@MatrixImageView)
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            reset()
            return true
        }

        /**
         * Pans only along axes where the image covers the view. The distances are last position
         * minus current, so they are negated. Returns true only when both axes moved.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            val translateXVal: Float = if (bitmapRect.width() >= width) -distanceX else 0F
            val translateYVal: Float = if (bitmapRect.height() >= height) -distanceY else 0F
            translateImage(translateXVal, translateYVal)
            return translateYVal != 0F && translateXVal != 0F
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        /**
         * Returning false for a factor of exactly 1 makes the detector keep its previous span, so
         * small changes add up into the next factor. Each scale step pivots on the stored pointer
         * midpoint.
         */
        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            val scaleFactor = detector?.scaleFactor ?: 1.0F
            return if (scaleFactor != 1F) {
                scaleImage(detector?.scaleFactor ?: 0F, mMidPointX, mMidPointY)
                true
            } else {
                false
            }
        }
    }

}
