/*
 * Draws the download control for one media list item: a download icon, a progress ring with a
 * percentage, a finished icon, or a right-aligned purchase or free-play label. Callers set own and
 * canUse, which choose the width and enabled state, and mediaFree and mediaType, which choose the
 * label. They drive the download display through setStatus and setProgress. onMeasure fixes the
 * width, onSizeChanged turns that size into the ring rectangle and text positions, and onDraw uses
 * those cached positions, so drawing depends on a layout pass having run first.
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

class MediaItemDownloadStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Download status string that onDraw matches against "PREPARE", "DOWNING" and "DONE"; null,
     * empty or any other value shows the download icon.
     */
    private var type: String? = null

    private val textColor: Int = ResourcesCompat.getColor(context.resources, R.color.rgb7D7E80, context.theme)
    private val mArcRectF = RectF()
    private val textSize = 10
    private val circularRadius = Utils.dip2px(context, 7f)
    private val progressTextPadding = 6f
    private val circularColor: Int = ResourcesCompat.getColor(context.resources, R.color.rgbFA1919, context.theme)
    private val circularShadowColor: Int = ResourcesCompat.getColor(context.resources, R.color.rgbC8C9CC, context.theme)
    private var mDownIcon = R.drawable.base_media_item_download_icon//未下载时加载的图标
    private var mDeleteIcon = R.drawable.base_media_item_download_finish_icon//下载完成加载的图标
    private val videoFreeText = "免费播放"//付费时末下载图片文字
    private val audioFreeText = "免费试听"//付费时末下载图片文字
    private val comingSoonText = "敬请期待"//付费时末下载图片文字
    private val buyText = "付费购买"//付费时末下载图片文字
    private val buyTextColorEnable: Int = ResourcesCompat.getColor(context.resources, R.color.rgb323232, context.theme)
    private val buyTextColorDisable: Int = ResourcesCompat.getColor(context.resources, R.color.rgb848484, context.theme)
    /**
     * Chooses which free label drawFreeText shows: 2 selects videoFreeText, and any other value
     * selects audioFreeText.
     */
    var mediaType: Int = 1
    /**
     * Read only in onDraw; assigning it or mediaType does not trigger a redraw by itself.
     */
    var mediaFree = false
    /**
     * Both own and canUse call notifyEnable when set, because changing either can switch the
     * measured width between 50dp and the label width.
     */
    var own = false
        set(value) {
            field = value
            notifyEnable()
        }
    var canUse: Boolean = true
        set(value) {
            field = value
            notifyEnable()
        }

    private var mPaint: Paint = Paint()
    private val buyTextPaint: Paint
    /**
     * Fraction of the download, where 0.5 draws "50%" and a 180-degree arc; it is not clamped.
     */
    private var progress = 0f
    private var mDeleteDrawable: Drawable? = null
    private var mDownDrawable: Drawable? = null
    /**
     * buyTextDrawX, buyTextDrawY, centerX, centerY and textDrawY stay zero until onSizeChanged
     * computes them.
     */
    private var buyTextDrawX = 0f
    private var buyTextDrawY = 0f
    private var centerX = 0
    private var centerY = 0
    private var textDrawY = 0f

    init {
        buyTextPaint = Paint()
        buyTextPaint.textSize = Utils.sp2px(context, 13f).toFloat()
        buyTextPaint.isAntiAlias = true
        // XML attributes are read only when the view is inflated, and a missing media_type
        // defaults to 1.
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.MediaItemDownloadStatusView, defStyleAttr, 0)
            progress = a.getFloat(R.styleable.MediaItemDownloadStatusView_progress, 0f)
            type = a.getString(R.styleable.MediaItemDownloadStatusView_status)
            mediaType = a.getInteger(R.styleable.MediaItemDownloadStatusView_media_type,1)
            a.recycle()
        }
        mPaint.isAntiAlias = true
        mPaint.textSize = dip2px(10f).toFloat()
    }

    /**
     * Font ascent is negative and descent positive, so the sum is usually negative; for example,
     * -9 plus 2 gives -7. Callers rely on that sign.
     */
    private fun getTextHeight(): Float {
        val fm = mPaint.fontMetrics
        return fm?.let {
            mPaint.fontMetrics.ascent + mPaint.fontMetrics.descent
        } ?: let {
            0f
        }
    }

    private fun getDrawable(context: Context, resId: Int): Drawable? {
        return ResourcesCompat.getDrawable(context.resources, resId, context.theme)
    }

    private fun notifyEnable() {
        // The view is enabled only when it is both owned and usable; the width depends on both.
        isEnabled = own && canUse
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always forced EXACTLY and the parent's width spec is ignored: 50dp when
        // owned and usable, otherwise the buyText width plus 32dp, leaving 16dp on each side of
        // the label.
        super.onMeasure(MeasureSpec.makeMeasureSpec(if (canUse && own) {
            dip2px(50f).toInt()
        } else {
            (buyTextPaint.measureText(buyText) + dip2px(32f)).toInt()
        }
                , MeasureSpec.EXACTLY)
                , heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.centerY = (h / 2)
        // The ring centre sits 23.5dp in from the right edge; at a 50dp width that is 26.5dp from
        // the left. Each dp value is truncated separately.
        centerX = w - dip2px(16f).toInt() - dip2px(7.5f).toInt()
        val textHeight = getTextHeight()//文字的高度
        val radius = circularRadius.toFloat()//圆的半径
        val padding = dip2px(progressTextPadding)//文字和圆之间的间隔
        mArcRectF.set(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        )
        // With a negative textHeight this moves the ring up by half the text height plus half the
        // padding, which makes room for the percentage below it.
        mArcRectF.offset(0f, textHeight / 2 - padding / 2)
        // Subtracting the negative textHeight puts the percentage baseline one text height plus
        // the padding below the ring's bottom.
        textDrawY = mArcRectF.bottom - textHeight + padding
        val buyTextLen = buyTextPaint.measureText(buyText)
        // Right-aligns the label 16dp from the edge. The free labels are drawn at this same x,
        // which was measured from buyText.
        buyTextDrawX = w - dip2px(16f) - buyTextLen
        val fm = buyTextPaint.fontMetrics
        val textHeight1 = fm?.let {
            buyTextPaint.fontMetrics.ascent + buyTextPaint.fontMetrics.descent
        } ?: let {
            0f
        }
        // Shifting by half the negative ascent-plus-descent moves the baseline down, so the glyphs
        // sit vertically centred on centerY.
        buyTextDrawY = centerY - textHeight1 / 2
    }

    /**
     * Sets only the value and redraws; the ring is shown only while the status is "DOWNING".
     */
    fun setProgress(p: Float) {
        this.progress = p
        invalidate()
    }

    fun setStatus(s: String?) {
        this.type = s
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        // canUse false always shows buyText. When usable but not owned, mediaFree picks the free
        // label over buyText, and the download states are skipped.
        if (!canUse || !own) {
            if (!canUse) {
                drawNeedBuyText(canvas)
            } else {
                if (mediaFree) {
                    drawFreeText(canvas)
                } else {
                    drawNeedBuyText(canvas)
                }
            }
            return
        }
        if (TextUtils.isEmpty(type)) {
            drawLoad(canvas = canvas)
            return
        }
        when (type) {
            "PREPARE" -> drawPrepare(canvas = canvas)
            "DOWNING" -> drawProgress(canvas = canvas)
            "DONE" -> drawDelete(canvas = canvas)
            else -> drawLoad(canvas = canvas)
        }
    }

    private fun drawComingSoonText(canvas: Canvas) {
        buyTextPaint.color = buyTextColorDisable
        canvas.drawText(comingSoonText, buyTextDrawX, buyTextDrawY, buyTextPaint)
    }

    private fun drawNeedBuyText(canvas: Canvas) {
        buyTextPaint.color = buyTextColorDisable
        canvas.drawText(buyText, buyTextDrawX, buyTextDrawY, buyTextPaint)
    }

    private fun drawFreeText(canvas: Canvas) {
        buyTextPaint.color = buyTextColorEnable
        canvas.drawText(if (mediaType == 2) videoFreeText else audioFreeText, buyTextDrawX, buyTextDrawY, buyTextPaint)
    }

    private fun drawDelete(canvas: Canvas) {
        if (mDeleteDrawable == null) {
            mDeleteDrawable = getDrawable(context, mDeleteIcon)
        }
        // Centres the cached drawable at its intrinsic size; integer halving drops a pixel when
        // the size is odd.
        mDeleteDrawable?.setBounds(centerX - mDeleteDrawable!!.intrinsicWidth / 2,
                centerY - mDeleteDrawable!!.intrinsicHeight / 2,
                centerX + mDeleteDrawable!!.intrinsicWidth / 2,
                centerY + mDeleteDrawable!!.intrinsicHeight / 2)
        mDeleteDrawable?.draw(canvas)
    }

    private fun drawPrepare(canvas: Canvas) {
        // Resets the stored progress, so a later "DOWNING" status without a new setProgress call
        // draws 0%.
        progress = 0f
        drawCircularShadow(canvas)
        drawCircular(canvas)
        drawText(canvas = canvas)
    }

    private fun drawLoad(canvas: Canvas) {
        if (mDownDrawable == null) {
            mDownDrawable = getDrawable(context, mDownIcon)
        }
        mDownDrawable?.setBounds(centerX - mDownDrawable!!.intrinsicWidth / 2,
                centerY - mDownDrawable!!.intrinsicHeight / 2,
                centerX + mDownDrawable!!.intrinsicWidth / 2,
                centerY + mDownDrawable!!.intrinsicHeight / 2)
        mDownDrawable?.draw(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        drawCircularShadow(canvas = canvas)
        drawCircular(canvas = canvas)
        drawText(canvas = canvas)
    }

    private fun drawText(canvas: Canvas) {
        mPaint.style = Paint.Style.FILL
        mPaint.strokeWidth = 1f
        mPaint.color = textColor
        // The percentage truncates, so 0.259 shows "25%".
        val text = "${(progress * 100).toInt()}%"
        val textLen = mPaint.measureText(text)
        canvas.drawText(text, centerX - textLen / 2, textDrawY, mPaint)
    }

    private fun drawCircular(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dip2px(1f)
        mPaint.color = circularColor
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise in proportion to progress; for
        // example, 0.25 covers the top-right quarter.
        canvas.drawArc(mArcRectF, -90f, progress * 360, false, mPaint)
    }

    private fun drawCircularShadow(canvas: Canvas) {
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = dip2px(1f)
        mPaint.color = circularShadowColor
        // Draws the remaining grey part, starting where the coloured arc ends; for 0.25 it starts
        // at 0 degrees and sweeps 270.
        canvas.drawArc(mArcRectF, progress * 360 - 90, 360 - progress * 360, false, mPaint)
    }

    /**
     * Multiplies by the display density, so 16dp is 48px at a density of 3.
     */
    private fun dip2px(dipValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return dipValue * scale
    }
}
