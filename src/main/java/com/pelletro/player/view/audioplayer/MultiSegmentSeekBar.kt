/*
 * Draws a list of segment lengths as one track split by fixed gaps, and maps between a total
 * progress and a segment plus an offset inside it. setSegments sets the lengths and max,
 * setSegmentProgress sets progress from a segment position, and onTouchEvent sets it from the
 * finger's x. Each of them ends by invalidating, so onDraw repaints from segments, max and
 * progress. max changes only in setSegments, so that call must come before setSegmentProgress,
 * which ignores an index outside the list.
 */
package com.pelletro.player.view.audioplayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.pelletro.player.R

/**
 * A seek bar over a whole list: one segment per item (its length in seconds), side by side. The
 * progress is the total across the segments; a drag reports the segment under the thumb and the
 * position inside it. The optional segmentColors array gives the track, played and thumb colours.
 */
class MultiSegmentSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnMultiSegmentSeekBarChangeListener {
        fun onProgressChanged(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int)
        fun onStartTrackingTouch(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int)
        fun onStopTrackingTouch(segmentIndex: Int, segmentProgress: Int, totalProgress: Int, maxProgress: Int)
    }

    private val segments = arrayListOf<Int>()
    private var listener: OnMultiSegmentSeekBarChangeListener? = null
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4DFFFFFF") }
    private val playedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * The 2 dp gap between segments and the 3 dp track thickness are turned into px by the
     * density; the thumb's radius is twice lineHeight.
     */
    private val gap = 2 * resources.displayMetrics.density
    private val lineHeight = 3 * resources.displayMetrics.density

    /** Sum of all segments. */
    var max = 0
        private set

    /** Played seconds across all segments. */
    var progress = 0
        private set

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MultiSegmentSeekBar)
        val colorsId = a.getResourceId(R.styleable.MultiSegmentSeekBar_segmentColors, 0)
        a.recycle()
        // A colorsId of 0 means the attribute is absent. Array entries 0, 1 and 2 colour the
        // track, the played part and the thumb; a missing entry keeps its default colour, and
        // extra entries are ignored.
        if (colorsId != 0) {
            val colors = resources.getIntArray(colorsId)
            listOf(trackPaint, playedPaint, thumbPaint).forEachIndexed { i, paint ->
                colors.getOrNull(i)?.let { paint.color = it }
            }
        }
    }

    fun setOnMultiSegmentSeekBarChangeListener(l: OnMultiSegmentSeekBarChangeListener?) {
        listener = l
    }

    fun setSegments(lengths: List<Int>) {
        segments.clear()
        // Negative lengths count as 0, so they add nothing to max and draw with zero width.
        segments.addAll(lengths.map { if (it < 0) 0 else it })
        max = segments.sum()
        // The current progress is kept but clamped to the new max; for example, progress 500 with
        // new lengths [100, 200] becomes 300.
        progress = progress.coerceIn(0, max)
        invalidate()
    }

    /** Segment [index] is at [segmentProgress]: those before it count as played in full. */
    fun setSegmentProgress(index: Int, segmentProgress: Int) {
        if (index !in segments.indices) return
        // For example, with segments [60, 120, 90], index 2 and segmentProgress 30, progress is 60
        // + 120 + 30 = 210.
        progress = segments.take(index).sum() + segmentProgress.coerceIn(0, segments[index])
        invalidate()
    }

    /**
     * Returns the first segment whose end lies beyond total, and the last segment takes anything
     * at or past its end. With [60, 120, 90], a total of 60 gives (1, 0) and a total of 270 gives
     * (2, 90). An empty list gives (0, 0).
     */
    private fun segmentAt(total: Int): Pair<Int, Int> {
        var start = 0
        segments.forEachIndexed { i, len ->
            if (total < start + len || i == segments.lastIndex) return i to (total - start).coerceIn(0, len)
            start += len
        }
        return 0 to 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When max is 0 (no segments, or all of them zero), nothing is drawn, which also keeps max
        // out of the divisor below.
        if (max <= 0) return
        // The gaps are taken out first, and the rest is split in proportion to length. For
        // example, width 300 with no padding, a 2 px gap and segments [100, 200] give usable 298
        // and widths of about 99.3 and 198.7.
        val usable = width - paddingLeft - paddingRight - gap * (segments.size - 1)
        val cy = height / 2f
        var x = paddingLeft.toFloat()
        var start = 0
        var thumbX = x
        segments.forEach { len ->
            val w = usable * len / max
            canvas.drawRect(x, cy - lineHeight / 2, x + w, cy + lineHeight / 2, trackPaint)
            // This is 0 before the segment is reached and len once it is passed.
            val played = (progress - start).coerceIn(0, len)
            if (played > 0) {
                canvas.drawRect(x, cy - lineHeight / 2, x + w * played / len, cy + lineHeight / 2, playedPaint)
                // thumbX ends at the played end of the last segment that has any played part; with
                // progress 0 it stays at paddingLeft.
                thumbX = x + w * played / len
            }
            x += w + gap
            start += len
        }
        canvas.drawCircle(thumbX, cy, lineHeight * 2, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (max <= 0 || !isEnabled) return false
        // The divisor is kept at 1 px or more, so a view with no inner width still gives a finite
        // fraction.
        val fraction = (event.x - paddingLeft) / (width - paddingLeft - paddingRight).coerceAtLeast(1)
        // For example, fraction 0.5 with max 270 gives 135; a finger left of the track gives a
        // negative fraction, which is clamped to 0.
        progress = (fraction * max).toInt().coerceIn(0, max)
        val (index, inSegment) = segmentAt(progress)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stops a scrolling parent from taking over the drag once it starts here.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(index, inSegment, progress, max)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                listener?.onStopTrackingTouch(index, inSegment, progress, max)
        }
        // onProgressChanged fires for every event, including down and up, after the start or stop
        // callback.
        listener?.onProgressChanged(index, inSegment, progress, max)
        invalidate()
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
