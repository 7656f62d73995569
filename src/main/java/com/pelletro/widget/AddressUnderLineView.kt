/*
 * Paints a row of slanted parallelograms across a white view, alternating red and blue and
 * starting with red. onLayout sizes the stripes from the view height, and onDraw moves one shared
 * Path to each stripe position through movePath before drawing it.
 */
package com.pelletro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class AddressUnderLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val paint: Paint = Paint()
    private val redColor = Color.parseColor("#EB2323")
    private val blueColor = Color.parseColor("#4A90E2")

    private val path = Path()

    private var lineWidth = 0F
    private var space = 0f

    init {
        setBackgroundColor(Color.WHITE)
        paint.isAntiAlias = true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val height = (bottom - top).toFloat()
            // Stripes are four heights wide with a gap of half that. At 10 px high, lineWidth is
            // 40 and space is 20, so a new stripe starts every 60 px.
            lineWidth = height * 4
            space = lineWidth / 2

            path.reset()
            path.moveTo(0f, height)
            path.lineTo(height, 0f)
            path.lineTo(lineWidth, 0f)
            path.lineTo(lineWidth - height, height)
            path.close()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            var currentColor = redColor
            var x = 0f

            while (true) {
                // lineWidth is zero until the first layout that changes the bounds, so nothing is
                // drawn before then. A stripe is drawn while its left corner is inside the view,
                // so the last one may be cut off.
                if (lineWidth <= 0f || x >= this.width) {
                    break
                }

                paint.color = currentColor
                movePath(x, path)
                canvas.drawPath(path, paint)

                x += lineWidth + space
                currentColor = if (currentColor == redColor) blueColor else redColor
            }
        }
    }

    /**
     * Each slanted side moves one height across per height down, a 45 degree slope. The Path is
     * reset here, so the shape built in onLayout is replaced on every draw.
     */
    private fun movePath(startX: Float, path: Path) {
        path.reset()
        path.moveTo(startX, height.toFloat())
        path.lineTo(height + startX, 0f)
        path.lineTo(lineWidth + startX, 0f)
        path.lineTo(lineWidth + startX - height, height.toFloat())
        path.close()
    }
}
