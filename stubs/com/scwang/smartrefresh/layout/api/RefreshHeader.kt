// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves:
// the header contract with the members that CiticRefreshHeader implements. A refresh layout drives
// a header through these calls.
package com.scwang.smartrefresh.layout.api

import android.view.View
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

interface RefreshHeader {
    fun getView(): View
    fun getSpinnerStyle(): SpinnerStyle
    fun setPrimaryColors(vararg colors: Int)
    fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int)
    fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
    fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    /** Returns how long (ms) the layout holds the finished state before closing the header. */
    fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int
    fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int)
    fun isSupportHorizontalDrag(): Boolean
    fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState)
}
