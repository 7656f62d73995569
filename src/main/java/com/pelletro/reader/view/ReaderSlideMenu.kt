/*
 * Hosts a left-side menu panel that the user drags or flings leftward to dismiss, using
 * ViewDragHelper. The child with id constrain_layout is found after inflation and is measured and
 * laid out narrower than the container by widthRange; every other child fills the container. Drags
 * are clamped between 0 and widthRange minus the screen width. On release the panel settles either
 * open at 0 or closed at finalLeft, which onLayout computes. computeScroll keeps the settle
 * animation running frame by frame, and the DragListener receives progress while the panel moves
 * and onCloseMenu once a closing settle goes idle.
 */
package com.pelletro.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

import com.brarator.citicacademybase.utils.Utils
import com.pelletro.reader.R

import kotlin.math.abs

/**
 * description: 阅读器左侧滑动目录view
 */
class ReaderSlideMenu : ViewGroup {

    constructor(context: Context) :
            super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * ViewDragHelper 简化drag操作的
     */
    private var mViewDragHelper: ViewDragHelper? = null

    /**
     * Last clamped left edge of the panel, updated on every drag step and read on release to
     * choose between open and closed.
     */
    private var currentLeft: Int = 0//记录当前的左边位置
    private var widthRange: Int = 0
    private var screenWidth: Int = 0
    /**
     * 自己的view
     */
    private var slideMenuView: View? = null

    private val slideMenuId = R.id.constrain_layout  // 滑动控件的id

    /**
     * Left edge of the fully closed panel, set in onLayout to minus the panel width; l=0, r=1080
     * and widthRange=108 give -972.
     */
    private var finalLeft: Int = 0

    private var mListener: DragListener? = null

    /**
     * 关闭菜单
     */
    private var isClosed = false

    interface DragListener {
        /**
         * 主界面关闭
         */
        fun onCloseMenu()

        /**
         * 偏移进度
         */
        fun onViewChange(left: Float)
    }

    private fun init(context: Context) {
        screenWidth = Utils.getScreenWidth(context)

        // Ten percent of the screen width stays uncovered to the right of the panel; a 1080 px
        // screen gives 108. The same value is reported as the drag range.
        widthRange = (screenWidth * 0.1).toInt()

        mViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {

            /**
             * 尝试获取child view的拖动事件
             * @param child 当前拖动的子类
             */
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                // Only the menu panel can be captured; touches on other children never start a
                // drag.
                return slideMenuView != null && child == slideMenuView
            }

            /**
             * 获取的child宽度的范围
             */
            override fun getViewHorizontalDragRange(child: View): Int {
                return widthRange
            }

            /**
             * 子View重新定位的时候回调
             * @param releasedChild 当前拖拽子类的View
             * @param xvel 当前的x方向的速度
             */
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                // 如果往左边飞，则直接关闭
                if (xvel < -1000) {
                    isClosed = true
                    mViewDragHelper!!.settleCapturedViewAt(finalLeft, 0)
                } else if (currentLeft >= finalLeft / 2) {
                    // 如果没有拖过最终范围的一半，则回到打开位置
                    isClosed = false
                    // With finalLeft -972 the threshold is -486: a release at -300 returns to 0
                    // and one at -600 closes to -972. A leftward fling faster than 1000 px/s
                    // closes whatever the position.
                    mViewDragHelper!!.settleCapturedViewAt(0, 0)
                } else {
                    isClosed = true
                    mViewDragHelper!!.settleCapturedViewAt(finalLeft, 0)
                }


            }

            /**
             * 限制水平拖动范围
             * @param left 当前的偏移量
             * @param dx 改变量
             */
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {

                // Keeps the panel between 0 (no moving right) and widthRange - screenWidth; 108 -
                // 1080 = -972, which equals finalLeft when the view spans the screen from x=0.
                if (left > 0) {
                    currentLeft = 0
                } else if (left < widthRange - screenWidth) {
                    currentLeft = widthRange - screenWidth
                } else {
                    currentLeft = left
                }

                return currentLeft
            }

            /**
             * 当view的位置发生改变的时候调用
             */
            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                if (mListener != null) {
                    // Progress is |left - widthRange| / |finalLeft|; with widthRange 108 and
                    // finalLeft -972, left 0 gives about 0.11 and left -972 gives about 1.11.
                    var range = abs(left - widthRange).toFloat()
                    val progress = range / abs(finalLeft)
                    mListener!!.onViewChange(progress)
                }
            }


            /**
             * 拖拽状态
             */
            override fun onViewDragStateChanged(state: Int) {
                // isClosed was set by the release decision, so a settle back to the open position
                // reaches idle without notifying the listener.
                if (state == ViewDragHelper.STATE_IDLE && isClosed) {
                    // 当child停止拖拽，并且menuView关闭
                    if (mListener != null)
                        mListener!!.onCloseMenu()
                } else if (state == ViewDragHelper.STATE_SETTLING) {
                    // 当child(正在关闭、打开)，界面中此状态持续存在
                    invalidate()
                }
            }
        })
    }

    /**
     * 在界面重绘后处理一些其他事件
     */
    override fun computeScroll() {
        // continueSettling moves the captured view one step each frame, and posting another
        // animation frame while it returns true carries on the settle started in onViewReleased.
        if (mViewDragHelper!!.continueSettling(true)) {// 如果返回true，则说明动画还没有结束
            // 动画未结束，继续请求重绘
            ViewCompat.postInvalidateOnAnimation(this@ReaderSlideMenu)
        }
    }

    /**
     * 添加侦听
     */
    fun setDragListener(listener: DragListener) {
        this.mListener = listener
    }

    /**
     * 事件拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The event is first dispatched to the panel itself; if the panel consumes it, the
        // container does not intercept, so the panel's own touch handling takes priority over
        // dragging. On up or cancel the drag helper is reset and nothing is intercepted.
        return if (slideMenuView!!.dispatchTouchEvent(ev)) false
        else when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mViewDragHelper!!.cancel()
                false
            }
            else -> mViewDragHelper!!.shouldInterceptTouchEvent(ev)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        mViewDragHelper!!.processTouchEvent(event)
        // Events feed the drag helper, and true is returned, so this view claims the gesture
        // here.
        return true
    }

    /**
     * 初始化的一下操作在这里做
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Touch interception dereferences this child with !!, so the layout must contain a view
        // with this id.
        slideMenuView = findViewById(slideMenuId)
    }

    /**
     *  重写调整大小的方法
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        var i = 0
        while (i < count) {
            val childAt = getChildAt(i)
            if (slideMenuView != null && slideMenuView == childAt) {
                // Passing widthRange as padding makes getChildMeasureSpec subtract it, so a
                // match_parent panel gets the container width minus widthRange.
                val childSpec: Int = getChildMeasureSpec(widthMeasureSpec, widthRange, slideMenuView!!.layoutParams.width)
                measureChild(slideMenuView, childSpec, heightMeasureSpec)
            } else {
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec)
            }
            i++
        }
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        var i = 0
        while (i < count) {
            val childAt = getChildAt(i)
            if (slideMenuView != null && slideMenuView == childAt) {
                // The panel spans l to r - widthRange. finalLeft is minus that width: the left
                // edge at which the panel's right side just reaches the container's left edge.
                slideMenuView!!.layout(l, t, r - widthRange, b)
                finalLeft = l - (r - widthRange)
            } else {
                childAt.layout(l, t, r, b)
            }
            i++
        }
    }

}
