/*
 * Draws a bottom line and a sliding bar under tabCount equal-width tabs. Setting selectedIndex
 * runs a 0 to 1 fraction forwards for a move right and in reverse for a move left, while
 * mLastPosition keeps the tab the bar started from. onDraw interpolates between the two tabs. The
 * end and cancel callbacks then set mLastPosition to the selected tab so the bar rests there. When
 * the view is detached, the index is applied at once without animation.
 */
package com.brarator.citicacademybase.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.dp2px

/**
 * TabLayout 控件
 */
class TabIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {

    /**
     * Fraction of the distance travelled from the lower of mLastPosition and selectedIndex toward
     * the higher. reverse() runs it from 1 to 0, so a leftward move still starts at the old tab.
     */
    private var mAnimatorValue: Float = 0f
    private var mLastPosition: Int = 0
    private var mIndicatorWidth: Int = 0

    private val mLineColor: Int = ResourcesCompat.getColor(resources, R.color.argb00ffffff, context.theme)
    private val mSelectedColor: Int = ResourcesCompat.getColor(resources, R.color.rgbFF3A3A, context.theme)

    private val mPaint: Paint = Paint()
    private val bottomLineHeight: Float = context.dp2px(0.5)

    private val mAnimation: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 300
        repeatMode = ValueAnimator.RESTART
        addUpdateListener {
            mAnimatorValue = it.animatedValue as Float
            this@TabIndicator.postInvalidateOnAnimation()
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {

            }

            override fun onAnimationEnd(p0: Animator?) {
                mLastPosition = selectedIndex
                this@TabIndicator.postInvalidateOnAnimation()
            }

            override fun onAnimationCancel(p0: Animator?) {
                // With the fraction at 1 and mLastPosition equal to the target, the next draw
                // takes the resting branch at the tab the cancelled move was heading to.
                mAnimatorValue = 1f
                this@TabIndicator.postInvalidateOnAnimation()
                mLastPosition = selectedIndex
            }

            override fun onAnimationStart(p0: Animator?) {

            }

        })
    }


    var tabCount: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var selectedIndex: Int = 0
        set(value) {
            // A running animation is cancelled before the new index is stored, so the next one
            // starts from the tab it was heading to.
            if (mAnimation.isRunning) {
                mAnimation.cancel()
            }
            field = value
            if (ViewCompat.isAttachedToWindow(this)) {
                if (mLastPosition < selectedIndex) {
                    // Equal positions start nothing, so reselecting the resting tab only redraws.
                    mAnimation.start()
                } else if (mLastPosition > selectedIndex) {
                    mAnimation.reverse()
                }
            } else {
                mLastPosition = value
                invalidate()
            }
        }

    init {
        mPaint.isAntiAlias = true
        mPaint.strokeCap = Paint.Cap.ROUND

        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.TabIndicator)
            mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.TabIndicator_indicatorWidth, 0)
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // With no tabs nothing is drawn, not even the bottom line, which also keeps the division
        // by tabCount below from running.
        if (tabCount == 0) return
        mPaint.color = mLineColor
        canvas?.drawRect(0f, height.toFloat()-bottomLineHeight, width.toFloat(), height.toFloat(), mPaint)
        mPaint.color = mSelectedColor
        // The bar is as thick as the view and drawn at half height, so it fills the view
        // vertically; the round caps extend half that thickness past each end.
        mPaint.strokeWidth = height.toFloat()
        // Integer division: with width 400 and 4 tabs, itemW is 100, and an mIndicatorWidth of 40
        // insets each end by 30.
        val itemW = width / tabCount
        val offset = if (mIndicatorWidth == 0) 0f else (itemW.toFloat() - mIndicatorWidth) / 2
        val offsetItem: Float
        val s: Float
        val e: Float
        if (selectedIndex == mLastPosition) {
            offsetItem = 0f
            s = selectedIndex * itemW + offsetItem
            e = (selectedIndex+1) * itemW + offsetItem
        } else {
            // For example, moving from tab 0 to tab 2 at fraction 0.5 gives reOffset 200 and
            // offsetItem 100, so the bar spans 100 to 200 before the insets.
            val reOffset = itemW * Math.abs(selectedIndex - mLastPosition)
            offsetItem = reOffset.toFloat() * mAnimatorValue
            val minP = Math.min(mLastPosition, selectedIndex)
            s = minP * itemW + offsetItem
            e = (minP+1) * itemW + offsetItem
        }
        canvas?.drawLine(s+offset, height/2F, e-offset, height/2F, mPaint)
    }
}
