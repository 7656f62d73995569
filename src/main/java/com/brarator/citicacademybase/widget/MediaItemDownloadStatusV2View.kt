/*
 * Draws a small status badge for a media list item. With status "DOWNING" it shows a percentage
 * and a two-colour progress ring, "DONE" and "PREPARE" each show a fixed icon, and any other
 * status shows the download icon. setProgress and setStatus store a value and call invalidate, and
 * onDraw chooses the picture from the stored status. onMeasure fixes the width, and onSizeChanged
 * precomputes the center, the ring rectangle and the text baseline that the draw methods read. One
 * Paint is shared, so each draw step sets its own style, width and colour before drawing.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.Utils

/**
 * 音视频列表状态
 */
class MediaItemDownloadStatusV2View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    private val textColor = ResourcesCompat.getColor(resources, R.color.rgb7D7E80, context.theme)
    /**
     * Start angle in degrees for both arcs; -90 puts the start at the top of the circle.
     */
    private val angle = -90
    private val mArcRectF = RectF()

    /**
     * Given in dp; init scales it to px for the paint.
     */
    private val textSize = 10

    private var centerX = 0
    private var centerY = 0

    private val circularRadius = Utils.dip2px(context, 7F)
    /**
     * Given in dp; onSizeChanged scales it to px.
     */
    private val progressTextPadding = 6F
    /**
     * Widest label that drawText can show, measured so the view is never narrower than that label.
     */
    private val percentWordForMeasure = "100%"

    private val circularColor = ResourcesCompat.getColor(resources, R.color.rgbFA1919, context.theme)
    private val circularShadowColor = ResourcesCompat.getColor(resources, R.color.rgbC8C9CC, context.theme)

    /**
     * 当前进度
     */
    private var progress: Float = 0F

    /**
     * Expected as a fraction from 0 to 1, because drawText multiplies it by 100 and the arcs
     * multiply it by 360.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    /**
     * Only "DOWNING", "DONE" and "PREPARE" change the picture; null, empty or any other value
     * shows the download icon.
     */
    fun setStatus(status: String?) {
        this.type = status
        invalidate()
    }

    /**
     * Returns ascent plus descent. Ascent is negative in Paint metrics, so for example ascent -9
     * and descent 2 give -7, and onSizeChanged uses this signed value.
     */
    private fun getTextHeight(): Float {
        val fontMetrics = mPaint.fontMetrics
        return if (fontMetrics != null) {
            fontMetrics.ascent + mPaint.fontMetrics.descent
        } else {
            0F
        }
    }

    /**
     * 具体状态，默认显示下载
     */
    private var type: String? = null

    /**
     * Each one is loaded on first use in its draw method and reused after that.
     */
    private var mDownDrawable: Drawable? = null
    private var mDeleteDrawable: Drawable? = null
    private var mPreparedDrawable: Drawable? = null

    private var mDownIcon = R.drawable.base_media_item_download_icon
    private var mDeleteIcon = R.drawable.base_media_item_download_finish_icon
    private var mPreparedIcon = R.drawable.base_media_item_prepare_icon

    private fun getDrawable(context: Context, resId: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resId, context.theme)
    }

    /**
     * 当前媒体类型，默认为 1
     */
    var mediaType = 1
        get() = field

    var mediaFree = false

    private fun notifyEnable() {
        // The view is enabled only when both flags are true. Property initializers do not run the
        // setters below, so isEnabled keeps the View default until canUse or own is assigned.
        isEnabled = (own && canUse)
    }

    /**
     * 是否可用
     */
    var canUse = true
        set(value) {
            field = value
            notifyEnable()
        }

    var own = false
        set(value) {
            field = value
            notifyEnable()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wantWidth = dip2px(24F)
        val percentWordWidth = mPaint.measureText(percentWordForMeasure) + dip2px(2F)
        // Width is forced to the larger of 24dp and the "100%" label plus 2dp. At density 2, a
        // 40px label gives 44px, so 48px wins. The height spec passes through unchanged.
        val needWidth = if (wantWidth >= percentWordWidth) wantWidth else percentWordWidth
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(needWidth.toInt(), MeasureSpec.EXACTLY),
            heightMeasureSpec
        )
    }

    private var textDrawY = 0F

    init {
        attrs?.let {
            // Reads progress, status and media type from XML, with defaults of 0, null and 1;
            // recycle must follow the reads.
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.MediaItemDownloadStatusView, defStyleAttr, 0
            )
            progress = a.getFloat(R.styleable.MediaItemDownloadStatusView_progress, 0F)
            type = a.getString(R.styleable.MediaItemDownloadStatusView_status)
            mediaType = a.getInteger(
                R.styleable.MediaItemDownloadStatusView_media_type, 1
            )

            a.recycle()
        }

        mPaint.isAntiAlias = true
        // Text size is scaled by density, so 10 becomes 20px at density 2.
        mPaint.textSize = dip2px(textSize.toFloat())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.centerY = h / 2
        this.centerX = w / 2

        val textHeight = getTextHeight()

        // circularRadius is already in px (7dp).
        val circularRadius = circularRadius.toFloat()
        // Example: at density 2 with a 14px radius and center (24, 30), the rectangle spans 10 to
        // 38 across and 16 to 44 down.
        val progressTextPadding = dip2px(progressTextPadding)

        mArcRectF.set(
            centerX - circularRadius,
            centerY - circularRadius,
            centerX + circularRadius,
            centerY + circularRadius
        )

        // With textHeight -7 and a 12px padding, the shift is -3.5 - 6 = -9.5, so the ring moves
        // up by 9.5px.
        mArcRectF.offset(0F, textHeight / 2F - progressTextPadding / 2F)

        // With the same numbers, the baseline sits 7 + 12 = 19px below the ring's bottom, which
        // leaves room for the percentage under the ring.
        textDrawY = mArcRectF.bottom - textHeight + progressTextPadding
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // A null or empty status goes straight to the download icon, before the when is
            // reached.
            if (TextUtils.isEmpty(type)) {
                drawLoad(it)
                return
            }
            when (type) {
                "DOWNING" -> {
                    drawProgress(it)
                }
                "DONE" -> {
                    drawDelete(it)
                }
                "PREPARE" -> {
                    drawPrepare(it)
                }
                else -> {
                    drawLoad(it)
                }
            }
        }
    }

    private fun drawDelete(canvas: Canvas) {
        if (mDeleteDrawable == null) {
            mDeleteDrawable = getDrawable(context, mDeleteIcon)
        }

        mDeleteDrawable?.let {
            // Bounds are recomputed on every draw so the icon stays centered after a size change;
            // a 20px icon at center 24 spans 14 to 34.
            val textMarginLeft = centerX - it.intrinsicWidth / 2
            val textMarginTop = centerY - it.intrinsicHeight / 2

            it.setBounds(
                textMarginLeft,
                textMarginTop,
                centerX + it.intrinsicWidth / 2,
                centerY + it.intrinsicHeight / 2
            )
        }

        mDeleteDrawable?.draw(canvas)
    }

    private fun drawPrepare(canvas: Canvas) {
        if (mPreparedDrawable == null) {
            mPreparedDrawable = getDrawable(context, mPreparedIcon)
        }

        mPreparedDrawable?.let {
            val textMarginLeft = centerX - it.intrinsicWidth / 2
            val textMarginTop = centerY - it.intrinsicHeight / 2

            it.setBounds(
                textMarginLeft,
                textMarginTop,
                centerX + it.intrinsicWidth / 2,
                centerY + it.intrinsicHeight / 2
            )
        }

        mPreparedDrawable?.draw(canvas)
    }

    private fun drawLoad(canvas: Canvas) {
        if (mDownDrawable == null) {
            mDownDrawable = getDrawable(context, mDownIcon)
        }

        mDownDrawable?.let {
            val textMarginLeft = centerX - it.intrinsicWidth / 2
            val textMarginTop = centerY - it.intrinsicHeight / 2

            it.setBounds(
                textMarginLeft,
                textMarginTop,
                centerX + it.intrinsicWidth / 2,
                centerY + it.intrinsicHeight / 2
            )
        }
        mDownDrawable?.draw(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        //灰色地
        drawCircularShadow(canvas)
        //圆
        drawCircular(canvas)
        //文字
        drawText(canvas)
    }

    private fun drawText(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 1f
        mPaint.color = textColor
        // The value is truncated, so 0.456 shows "45%". The text is centered by subtracting half
        // its measured width.
        val strPercent = "${(progress * 100).toInt()}%"

        val textWidth = mPaint.measureText(strPercent)
        canvas.drawText(
            strPercent,
            centerX - textWidth / 2,
            textDrawY,
            mPaint
        )
    }

    private fun drawCircular(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dip2px(1F)
        mPaint.color = circularColor

        // The arc sweeps clockwise from the top; a progress of 0.25 gives 90°, ending at the
        // right-hand side.
        val progressAngle = 360 * progress

        canvas.drawArc(
            mArcRectF,
            angle.toFloat(),
            progressAngle,
            false,
            mPaint
        )
    }

    private fun drawCircularShadow(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dip2px(1F)
        mPaint.color = circularShadowColor

        // The grey arc starts where the coloured one ends and covers the rest. For 0.25 it starts
        // at 0° and sweeps 270°, so the two arcs close the circle.
        val progressAngle = 360 * progress

        canvas.drawArc(
            mArcRectF,
            progressAngle + angle,
            360 - progressAngle,
            false,
            mPaint
        )
    }

    private fun dip2px(dpValue: Float): Float {
        // Multiplies by density without rounding; callers that need an int call toInt themselves.
        val scale: Float = resources.displayMetrics.density
        return dpValue * scale
    }
}
