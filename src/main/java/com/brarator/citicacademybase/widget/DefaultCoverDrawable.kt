/*
 * Draws a placeholder as a rounded rectangle in bgColor with an icon centred on it. The icon keeps
 * its intrinsic aspect ratio and is sized to half the bounds along whichever side limits it. The
 * corner radius is converted from dp once, in init.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.dp2px

class DefaultCoverDrawable(context: Context, private val corners:Number = 0,
                           private val bgColor: Int = ResourcesCompat.getColor(context.resources, R.color.rgbefefef, context.theme),
                           drawableID: Int = R.drawable.base_ic_image_default_big) : Drawable() {

    private val citicIcon: Drawable
    private val paint: Paint
    val radius : Float

    init {
        citicIcon = ResourcesCompat.getDrawable(context.resources, drawableID, context.theme)!!
        paint = Paint().apply {
            color = bgColor
            isAntiAlias = true
        }
        // corners is given in dp, and this converts it to pixels.
        radius = dp2px(context, corners)
    }

    override fun draw(canvas: Canvas) {
        // Empty bounds would make the ratio below divide by a zero height.
        if (bounds.isEmpty){
            return
        }
        canvas.drawRoundRect(bounds.left.toFloat(), bounds.top.toFloat(),bounds.right.toFloat(),bounds.bottom.toFloat(),radius, radius, paint)
        val maxWidth = bounds.width()
        val maxHeight = bounds.height()

        val oriRatio = citicIcon.intrinsicWidth.toFloat()/citicIcon.intrinsicHeight.toFloat()
        val viewRatio = maxWidth.toFloat()/maxHeight.toFloat()

        val drawW: Int
        val drawH: Int

        // Worked example: bounds of 300 by 100 and a square icon give viewRatio 3, greater than 1.
        // So drawH is 50 and drawW is 50, and the height limits the size.
        if(viewRatio > oriRatio){
            // width out edge
            drawH = maxHeight / 2
            drawW = (drawH * oriRatio).toInt()

        }else{
            // height out edge
            drawW = maxWidth / 2
            drawH = (drawW / oriRatio).toInt()
        }

        // Offsetting from the bounds' centre by half the draw size centres the icon.
        citicIcon.setBounds(bounds.left + maxWidth / 2 - drawW /2, bounds.top + maxHeight / 2 - drawH / 2, bounds.left + maxWidth / 2 + drawW / 2, bounds.top + maxHeight / 2 + drawH / 2);
        citicIcon.draw(canvas)

    }

    /**
     * Alpha and the colour filter reach only the background paint. The icon is drawn unchanged.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Rounded corners leave transparent pixels, so the drawable cannot report itself as
        // opaque.
        return PixelFormat.TRANSLUCENT
    }
}
