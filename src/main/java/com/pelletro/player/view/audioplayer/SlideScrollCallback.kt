/*
 * Keeps the activity's sv_scroll moving with a bottom sheet. Each onSlide call scrolls by the
 * change in slide offset times scrollRange, and the two shared BooleanRef flags, set elsewhere,
 * allow or block each direction.
 */
package com.pelletro.player.view.audioplayer

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref

class SlideScrollCallback(val canScrollDown: Ref.BooleanRef, val activity: AudioPlayerActivity, val scrollRange: Float, val canScrollUp: Ref.BooleanRef) : BottomSheetBehavior.BottomSheetCallback() {
    private var lastOffset = 1f
    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // lastOffset starts at 1, so a first slide to 0.9 gives a delta of -0.1; with scrollRange
        // 500, that scrolls by -50 px if canScrollUp is set.
        val slideDeltaY = slideOffset - lastOffset
        lastOffset = slideOffset
        if (slideDeltaY > 0 && canScrollDown.element) { // 在向下滑动
            activity.sv_scroll?.scrollBy(0, (slideDeltaY * scrollRange).toInt())
        } else if (slideDeltaY < 0 && canScrollUp.element) { // 向上滑动
            activity.sv_scroll?.scrollBy(0, (slideDeltaY * scrollRange).toInt())
        }
    }
}
