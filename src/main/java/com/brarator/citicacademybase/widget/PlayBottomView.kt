/*
 * Draws a fixed-height purchase bar and turns taps on its buttons into callbacks. onDraw picks a
 * layout from offLineGoods, saleType, isSingleBought and isEnjoyedForVip: a grey disabled bar with
 * a message, a full-width member button, a full-width price button, price and member buttons side
 * by side, or nothing. The draw helpers record each button's bounds in singleBuyRect and
 * buyMemberRect. The gesture listener hit-tests confirmed single taps against those rects, so a
 * button is tappable only after a draw pass has laid it out. The public fields have plain setters
 * that do not invalidate, so callers must request a redraw after changing them.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.toPriceString
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.dp2px

class PlayBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr){

    /**
     * Prices are shown through toPriceString. drawBuyPrice shows zero for any non-positive price,
     * and shows originalPrice struck through only when it is greater than price.
     */
    var price = 0   //价格
    var originalPrice = 0 //原价
    var isVip = false  //是否是vip
    var isSingleBought = false //是否单独购买
    var isEnjoyedForVip = false //是否享受会员免费

    /**
     * onDraw recognises only 10, -1, 1 and 0; any other value draws nothing and leaves no tap
     * target.
     */
    var saleType: Int = 0 //1或0 单独购买  -1会员免费 "10"暂不支持单独购买

    /**
     * Takes precedence over saleType, but only while isSingleBought is false.
     */
    var offLineGoods = false  //是否下架

    /**
     * Invoked from onSingleTapConfirmed when the tap lands inside the matching rect. When the
     * callback is null, the tap is still reported as handled.
     */
    var onBuySingleClick : (() -> Unit)? = null
    var onBuyMemberClick : (() -> Unit)? = null

    /**
     * Shared by every draw step. Each helper calls reset() before using it, so a gradient shader
     * set for one button cannot tint the next fill.
     */
    private val paint = Paint().apply {
        isAntiAlias = true
    }

    /**
     * Never reset. Each helper sets only the fields it needs, so anything it leaves alone, such as
     * fake-bold or typeface in drawOffLine, carries over from whatever was drawn before.
     */
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
    }


    // <editor-fold defaultstate="collapsed" desc="close">

    var playHintText: String? = null

    /**
     * Drawn as a badge only for a VIP user on the full-width price button, and only when the text
     * is non-empty.
     */
    var memberHintText: String? = null

    /**
     * dp2px yields a non-Int pixel value, which is why onMeasure calls toInt(). These sizes are
     * computed once from the context's density at construction.
     */
    private val defaultPadding = context.dp2px(16)
    private val buttonPaddingTopAndBottom = context.dp2px(8)
    private val buttonRadius = context.dp2px(20)

    private val bgColor = Color.parseColor("#FFFFFF")
    /**
     * Full-view rectangle, rebuilt in onSizeChanged; filled white behind the normal layouts.
     */
    private val bgPath = Path()

    // 单独购买
    private val singleBuyRect = RectF()

    private val priceTextColor = ResourcesCompat.getColor(resources, R.color.rgbFF3A3A, context.theme)
    private val priceOriginalTextColor = ResourcesCompat.getColor(resources, R.color.rgbFF6F6F, context.theme)
    private val priceTextSize = context.dp2px(14)
    private val priceOriginalSize = context.dp2px(11)
    private val singleBuyBGColor = ResourcesCompat.getColor(resources, R.color.rgb1AFF3A3A, context.theme)

    /**
     * Same lifecycle as singleBuyRect, but for the member button.
     */
    private val buyMemberRect = RectF()

    private val buyMemberText = "会员免费享"
    private val buyMemberTextSize = context.dp2px(14)
    private val buyMemberTextColor = Color.WHITE
    private val playBackgroundColorStart = ResourcesCompat.getColor(resources, R.color.rgbFA3232, context.theme)
    private val playBackgroundColorEnd = ResourcesCompat.getColor(resources, R.color.rgbFE2959, context.theme)



    /**
     * Rounded rect inset by defaultPadding horizontally and buttonPaddingTopAndBottom vertically;
     * used as the grey disabled button.
     */
    private val offLinePath = Path()
    private val offLineText = "已下架"
    private val noSupportText = "暂不支持单独购买"
    private val offLineTextSize = context.dp2px(14)
    private val offLineTextColor = Color.WHITE
    private val offLineBGColor = ResourcesCompat.getColor(resources, R.color.rgbDDD, context.theme)

    private val playHintTextSize = context.dp2px(10)

    private val memberHintRect = RectF()
    private val memberHintTextColor = ResourcesCompat.getColor(resources, R.color.rgb815900, context.theme)
    private val memberHintBGColorStart = ResourcesCompat.getColor(resources, R.color.rgbFBF1E0, context.theme)
    private val memberHintBGColorEnd = ResourcesCompat.getColor(resources, R.color.rgbF5E6CD, context.theme)
    private val memberHintPadding = context.dp2px(8)
    private val memberHintRadius = context.dp2px(8)

    private val gestureDetector = GestureDetector(context, MyGestureListener())

    /**
     * Forces the disabled layout in the layout editor preview, since no data is set there.
     */
    init {
        // 编辑器预览时显示下架状态
        if (isInEditMode) {
            offLineGoods = true
            saleType = 0
        }
    }

    /**
     * All touch handling goes through the detector. On ACTION_DOWN it returns what onDown returns
     * (true here), which keeps the rest of the gesture coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        return gestureDetector.onGenericMotionEvent(event)
    }
    // </editor-fold>

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always 56dp whatever the parent allows; only the width follows normal View
        // measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(context.dp2px(56).toInt(), MeasureSpec.EXACTLY))
    }

    /**
     * Both paths depend on the view size, so they are rebuilt here; layout delivers a size before
     * the first real draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bgPath.reset()
        bgPath.addRect(0f, 0f, w.toFloat(), h.toFloat(), Path.Direction.CW)

        offLinePath.reset()
        offLinePath.addRoundRect(defaultPadding, buttonPaddingTopAndBottom, w.toFloat() - defaultPadding, h - buttonPaddingTopAndBottom,
                    buttonRadius, buttonRadius, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(canvas == null) return
        LogUtils.LOGD("kjkjkj----画")
        // Off-shelf goods show the disabled bar unless the user already bought the item singly; in
        // that case the saleType checks below decide.
        if(offLineGoods && !isSingleBought){
            LogUtils.LOGD("kjkjkj----5")
            paint.reset()

            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()

            drawOffLine(canvas, offLineText)
        } else if(saleType == 10 && !isSingleBought && !isEnjoyedForVip){  //暂不支持单独购买
            LogUtils.LOGD("kjkjkj----10")
            paint.reset()

            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()

            drawOffLine(canvas, noSupportText)
        }else if(saleType == -1 && !isEnjoyedForVip){//会员免费
            LogUtils.LOGD("kjkjkj----1")

            paint.reset()
            paint.color = bgColor
            paint.style = Paint.Style.FILL
            canvas.drawPath(bgPath, paint)

            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()

            drawMember(canvas, true)
        }else if(saleType == 1 && !isSingleBought){  //单独购买
            LogUtils.LOGD("kjkjkj----8")
            paint.reset()
            paint.color = bgColor
            paint.style = Paint.Style.FILL
            canvas.drawPath(bgPath, paint)

            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()

            drawBuyPrice(canvas, true)

        }else if(saleType == 0 && !isSingleBought && !isEnjoyedForVip){  //既可以单独购买，又享受会员免费
            LogUtils.LOGD("kjkjkj----8")
            paint.reset()
            paint.color = bgColor
            paint.style = Paint.Style.FILL
            canvas.drawPath(bgPath, paint)

            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()

            drawBuyPrice(canvas, false)
            drawMember(canvas, false)
        }else {
            LogUtils.LOGD("kjkjkj----x")
            singleBuyRect.setEmpty()
            buyMemberRect.setEmpty()
        }

    }
    private fun drawBuyPrice(canvas: Canvas, isSingle: Boolean){
        if(isSingle){
            singleBuyRect.set(defaultPadding, buttonPaddingTopAndBottom, width - defaultPadding,  height.toFloat() - buttonPaddingTopAndBottom)
        }else {
            // Half of the width left after both side paddings and an 8dp gap. At density 1 and
            // width 360: (360 - 40) / 2 = 160, so the button spans x 16 to 176.
            val w = (width.toFloat() - (defaultPadding * 2 + context.dp2px(8))) / 2

            singleBuyRect.set(defaultPadding, buttonPaddingTopAndBottom, w + defaultPadding, height.toFloat() -  buttonPaddingTopAndBottom)
        }

        paint.reset()
        paint.color = singleBuyBGColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(singleBuyRect, buttonRadius, buttonRadius, paint)


        textPaint.apply {
            textSize = priceTextSize
            textAlign = Paint.Align.LEFT
            color = priceTextColor
            isStrikeThruText = false
            typeface = Typeface.DEFAULT
        }
        // 价格 起始坐标
        val price_ = if(price <= 0) "¥${0.toPriceString()}" else  "¥${price.toPriceString()}"
        val priceTextW = textPaint.measureText(price_)
        val priceX = singleBuyRect.centerX() - priceTextW / 2

        //原价提示
        if(this.price < originalPrice){
            // Writes the clamped value back to the field, so it persists after this draw.
            originalPrice = if(originalPrice <= 0) 0 else originalPrice
            val originalPrice_ = "原价¥${originalPrice.toPriceString()}"

            textPaint.apply {
                textSize = priceTextSize
                isFakeBoldText = true
            }
            // Line heights are measured at the sizes and weight each line is drawn with, so the
            // two-line stack can be centred in the button.
            val priceH = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top

            textPaint.apply {
                textSize = priceOriginalSize
                isFakeBoldText = false
            }
            val priceOriginalH = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top

            // Centre of the price line when both lines are centred as a block. Example: rect
            // centre 28, priceH 20, priceOriginalH 15 gives 28 - 17.5 + 10 = 20.5.
            val priceCenterY =  singleBuyRect.centerY() -  (priceOriginalH + priceH) / 2 + priceH / 2

            textPaint.apply {
                textSize = priceTextSize
                textAlign = Paint.Align.LEFT
                color = priceTextColor
                isStrikeThruText = false
                isFakeBoldText = true
            }
            // 价格
            canvas.drawText(price_, priceX, priceCenterY - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)


            // 原价
            textPaint.apply {
                textSize = priceOriginalSize
                textAlign = Paint.Align.CENTER
                color = priceOriginalTextColor
                isStrikeThruText = true
                isFakeBoldText = false
            }
            // 原价 起始坐标
            canvas.drawText(originalPrice_, singleBuyRect.centerX(), priceCenterY + (priceOriginalH + priceH) / 2 + context.dp2px(2), textPaint)
        }else{
            canvas.drawText(price_, priceX, singleBuyRect.centerY() -  (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }

        //会员优惠提示
        if(isVip && isSingle && !TextUtils.isEmpty(memberHintText)){
            textPaint.apply {
                textSize = playHintTextSize
                isFakeBoldText = true
            }

            val memberHintTextW = textPaint.measureText(memberHintText)
            // The badge hugs the button's right edge, is the text width plus padding on both
            // sides, and spans y 1dp to 17dp. This puts it across the button's top edge, which
            // starts at 8dp.
            memberHintRect.set(singleBuyRect.right - memberHintTextW -  memberHintPadding * 2, context.dp2px(1),
                    singleBuyRect.right, context.dp2px(17))

            // Gradient coordinates are in canvas space from x 0 to the badge's right edge; CLAMP
            // repeats the end colours beyond that range.
            val shader = LinearGradient(0f, 0f, memberHintRect.right, 0f,
                    intArrayOf(memberHintBGColorStart, memberHintBGColorEnd), null, Shader.TileMode.CLAMP)

            paint.reset()
            paint.shader = shader
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(memberHintRect, memberHintRadius, memberHintRadius, paint)

            textPaint.apply {
                textSize = playHintTextSize
                textAlign = Paint.Align.CENTER
                isFakeBoldText = true
                isStrikeThruText = false
                color = memberHintTextColor
            }

            //提示文本
            memberHintText?.apply {
                canvas.drawText(this, memberHintRect.centerX(), memberHintRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
            }
        }


    }

    /**
     * isMember true means a full-width button; false means the right half beside the price button.
     */
    private fun drawMember(canvas: Canvas, isMember: Boolean){

        if(isMember){
            buyMemberRect.set(defaultPadding, buttonPaddingTopAndBottom, width - defaultPadding,  height.toFloat() - buttonPaddingTopAndBottom)
        }else {
            // Mirrors drawBuyPrice's split. With width 360 at density 1: 160 + 16 + 8 = 184, so
            // the button spans 184 to 344 with an 8dp gap.
            val x =  (width.toFloat() - (defaultPadding * 2 + context.dp2px(8))) / 2 + defaultPadding + context.dp2px(8)

            buyMemberRect.set(x, buttonPaddingTopAndBottom, width - defaultPadding,  height.toFloat() - buttonPaddingTopAndBottom)
        }

        // The horizontal gradient is laid out in canvas coordinates up to the button's right edge.
        val shader = LinearGradient(0f, 0f, buyMemberRect.right, 0f,
                intArrayOf(playBackgroundColorStart, playBackgroundColorEnd), null, Shader.TileMode.CLAMP)

        paint.reset()
        paint.shader = shader
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(buyMemberRect, buttonRadius, buttonRadius, paint)

        textPaint.apply {
            textSize = buyMemberTextSize
            textAlign = Paint.Align.CENTER
            color = buyMemberTextColor
            isFakeBoldText = true
            isStrikeThruText = false
            typeface = Typeface.DEFAULT
        }
        canvas.drawText(buyMemberText, buyMemberRect.centerX(), buyMemberRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)

    }

    private fun drawOffLine(canvas: Canvas, content: String){
        paint.reset()
        // This cuts the rounded button shape out of a copy of bgPath, so the white fill covers only
        // the area around the grey button and never paints under it.
        val cutBgPath = Path(bgPath).apply { op(offLinePath, Path.Op.DIFFERENCE) }
        paint.color = bgColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(cutBgPath, paint)

        paint.color = offLineBGColor
        paint.style = Paint.Style.FILL
        canvas.drawPath(offLinePath, paint)

        textPaint.color = offLineTextColor
        textPaint.textSize = offLineTextSize
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isStrikeThruText = false
        // Passing (height - ascent - descent) / 2 as the baseline centres the text vertically in
        // the whole view, and therefore in the grey button.
        canvas.drawText(content, width / 2f, (height - textPaint.ascent() - textPaint.descent()) / 2,textPaint)


    }


    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes. The two rects never
     * overlap, so checking singleBuyRect first does not change which callback runs.
     */
    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener(){
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if(e == null) return false
            when {
                singleBuyRect.contains(e.x, e.y) -> onBuySingleClick?.apply {
                    this()
                }
                buyMemberRect.contains(e.x, e.y) -> onBuyMemberClick?.apply {
                    this()
                }
                else -> return false
            }
            return true
        }

        /**
         * Returning true here is what makes the detector keep tracking the gesture; without it, no
         * tap callback would fire.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }
    }

}
