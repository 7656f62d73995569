/*
 * Draws a 1px bottom line and an indicator rectangle whose left and right edges follow the
 * on-screen bounds of the selected tab view. onTabSelected snaps the rectangle into place on the
 * first call. After that it moves the rectangle with two int animators, one per edge, started with
 * staggered delays so the bar first stretches toward the new tab and then shrinks onto it. Each
 * animator's listener replaces only its own edge and keeps the other, so both can run at once.
 * onSizeChanged repeats the last selection.
 */
package com.brarator.citicacademybase.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.brarator.citicacademybase.R

/*
 * 页面顶部TabLayout效果View
 */
class TabIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val DURATION = 200L
    private var leftAnimator = ValueAnimator()
    private var rightAnimator = ValueAnimator()
    private val indicatorRect = Rect()
    private val tagRect = Rect()
    private val mNextTabRect = Rect()
    private val mLastTabRect = Rect()
    private val mLinePaint = Paint()
    private val mIndicatorPaint = Paint()
    private var selectedView: View? = null
    private var viewPagerPosition: Int = 0

    init {
        var indicatorColor = Color.BLACK
        attrs?.also {
            val ta = context.obtainStyledAttributes(it, R.styleable.TabIndicatorView)
            indicatorColor = ta.getColor(R.styleable.TabIndicatorView_indicator_color, Color.BLACK)
            ta.recycle()
        }
        mIndicatorPaint.color = indicatorColor
        mLinePaint.color = resources.getColor(R.color.line_color)

        leftAnimator.duration = DURATION
        rightAnimator.duration = DURATION
        leftAnimator.addUpdateListener {
            val left = it.animatedValue as Int
            // Top stays 0 and bottom is the measured height, so only the horizontal edges ever
            // animate.
            indicatorRect.set(left, 0, indicatorRect.right, measuredHeight)
            invalidate()
        }
        rightAnimator.addUpdateListener {
            val right = it.animatedValue as Int
            indicatorRect.set(indicatorRect.left, 0, right, measuredHeight)
            invalidate()
        }
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, measuredHeight.toFloat()-1f, measuredWidth.toFloat(), measuredHeight.toFloat(), mLinePaint)
        // Before the first selection the rectangle is empty and only the line is drawn.
        if (!indicatorRect.isEmpty)
            canvas.drawRect(indicatorRect, mIndicatorPaint)
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        selectedView?.let { onTabSelected(it) }
    }

    /**
     * Tab切换调用
     */
    fun onTabSelected(newTab: View) {
        selectedView = newTab
        newTab.getGlobalVisibleRect(tagRect)
        // The first selection places the bar directly, with no animation, using the tab's global
        // visible rect for its left and right edges.
        if (indicatorRect.isEmpty) {
            indicatorRect.set(tagRect.left, 0, tagRect.right, measuredHeight)
            invalidate()
        } else if (!tagRect.contains(indicatorRect)) {
            // Moving right, the right edge moves at once and the left edge follows after DURATION,
            // so the whole move takes 400ms; moving left mirrors this.
            if (tagRect.left > indicatorRect.left) {
                rightAnimator.setIntValues(indicatorRect.right, tagRect.right)
                leftAnimator.setIntValues(indicatorRect.left, tagRect.left)
                leftAnimator.startDelay = DURATION
                rightAnimator.startDelay = 0
            } else {
                rightAnimator.setIntValues(indicatorRect.right, tagRect.right)
                leftAnimator.setIntValues(indicatorRect.left, tagRect.left)
                leftAnimator.startDelay = 0
                rightAnimator.startDelay = DURATION
            }
            leftAnimator.start()
            rightAnimator.start()
        }
    }

    /**
     * ViewPager 手动滑动时调用 state ViewPager状态
     */
    fun onPageScrollStateChanged(state: Int, nextTab: View?, lastTab: View?) {
        // 1: 拖动中
        if (state == 1) {
            mNextTabRect.setEmpty()
            mLastTabRect.setEmpty()
            // A null tab leaves its rect empty, because both rects were cleared first.
            lastTab?.getGlobalVisibleRect(mLastTabRect)
            nextTab?.getGlobalVisibleRect(mNextTabRect)
        }
    }

    /**
     * ViewPager 滑动时调用 手动滑动与动画滑动都会调用
     */
    fun onPageScrolled(position: Int, positionOffset: Float) {

    }

    /**
     * ViewPager 切换到指定页面时调用
     */
    fun onPagerSelected(position: Int, tab: View) {

    }

}
