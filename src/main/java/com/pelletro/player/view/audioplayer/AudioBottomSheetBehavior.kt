/*
 * Limits a bottom sheet's drag interception to a handle view. When dragHandleView is set, a touch
 * whose screen position falls outside that view's on-screen bounds is not intercepted, so the
 * sheet's content keeps the gesture; otherwise the stock BottomSheetBehavior decides. from() reads
 * this behavior back from a view's CoordinatorLayout params.
 */
package com.pelletro.player.view.audioplayer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AudioBottomSheetBehavior<V : View> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BottomSheetBehavior<V>(context, attrs) {

    var dragHandleView: View? = null

    // 设置了拖动把手时，只有触点落在把手范围内才拦截事件
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val dragHandleView = this.dragHandleView
        if (dragHandleView != null) {
            val array = IntArray(2)
            dragHandleView.getLocationOnScreen(array)
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()
            // Bounds are half-open in screen pixels: a handle at y 100 that is 40 px tall accepts
            // y 139 but rejects y 140.
            if (!(array[0] <= x && x < array[0] + dragHandleView.width && array[1] <= y && y < array[1] + dragHandleView.height)) {
                return false
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }

    companion object {
        @JvmStatic
        fun <V : View> from(view: V?): AudioBottomSheetBehavior<V>? {
            val layoutParams = view?.layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior = layoutParams.behavior
                // Returns null for a null view, a view outside a CoordinatorLayout, or any other
                // behavior type.
                if (behavior is AudioBottomSheetBehavior<*>) {
                    @Suppress("UNCHECKED_CAST")
                    return behavior as AudioBottomSheetBehavior<V>
                }
            }
            return null
        }
    }
}
