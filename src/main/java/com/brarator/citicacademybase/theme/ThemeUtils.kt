/*
 * Keeps one process-wide accent color and builds recolored drawables from resources: shapes, layer
 * lists, progress bars and vector icons, alone or as selected/normal state lists. Each drawable is
 * mutated before it is recolored, so the new color stays off other drawables loaded from the same
 * resource. Default color arguments are evaluated on each call, so after setColor, later calls
 * pick up the new accent.
 */
package com.brarator.citicacademybase.theme

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

object ThemeUtils {
    private var customerColor = Color.parseColor("#FFE06843")
    private var defaultDarkColor = Color.parseColor("#FAFAFA")
    private var defaultColor = Color.parseColor("#272A34")

    /**
     * Accepts "#" followed by exactly 3, 6 or 8 hex digits, so "#1a2b3c" passes and "1a2b3c"
     * fails; null gives false.
     */
    fun isColorValue(value: String?): Boolean {
        val pattern = "^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})\$"
        return value?.matches(Regex(pattern)) ?: false
    }
    /**
     * A null argument leaves the accent unchanged; any other string goes straight to
     * Color.parseColor, which throws IllegalArgumentException for a value it cannot parse.
     */
    fun setColor(color: String?){
        color?.let { customerColor = Color.parseColor(it) }
    }
    fun getColor():Int{
        return customerColor
    }

    /**
     * Selector built from two shape drawables, the selected and normal states each filled with its own color
     */
    fun getSelectorShapeDrawable(
        context: Context,
        selectedIconRes: Int,
        normalIconRes: Int,
        normalColor: Int = defaultColor,
        selectedColor: Int = customerColor
    ): StateListDrawable? {
        // The selected state is added before the empty state set because StateListDrawable uses
        // the first entry that matches, and an empty set matches every state.
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            getShapeDrawable(
                context,
                selectedIconRes,
                selectedColor
            )
        )
        stateListDrawable.addState(
            intArrayOf(),
            getShapeDrawable(context, normalIconRes, normalColor)
        )
        return stateListDrawable
    }

    fun getShapeDrawable(
        context: Context,
        iconRes: Int,
        selectedColor: Int = customerColor
    ): Drawable? {
        // A missing resource, or one that is not a GradientDrawable, gives null instead of an
        // uncolored drawable.
        return (ContextCompat.getDrawable(context, iconRes)?.mutate() as? GradientDrawable)?.apply {
            setColor(selectedColor)
        }
    }

    /**
     * Recolors the shape layer at customerIndex of a layerDrawable
     */
    fun getLayerDrawable(
        context: Context,
        iconRes: Int,
        customerIndex: Int = 1,
        selectedColor: Int = customerColor
    ): Drawable? {
        val layerDrawable = (ContextCompat.getDrawable(context, iconRes)?.mutate() as? LayerDrawable)
        (layerDrawable?.getDrawable(customerIndex) as? GradientDrawable)?.apply {
            setColor(selectedColor)
        }
        return layerDrawable ?: ContextCompat.getDrawable(context, iconRes)
    }

    /**
     * Drawable of dynamic ProgressBar type can change the color of progress bar
     */
    fun getProgressDrawable(
        context: Context,
        iconRes: Int,
        selectedColor: Int = customerColor
    ): Drawable? {
        // A resource that is not a layer list gives null, and the caller gets nothing to set.
        val layerDrawable =
            (ContextCompat.getDrawable(context, iconRes)?.mutate() as? LayerDrawable)
                ?: return null
        (layerDrawable.findDrawableByLayerId(android.R.id.progress) as? GradientDrawable?)?.apply {
            setColor(
                selectedColor
            )
        } ?: run {
            (layerDrawable.findDrawableByLayerId(android.R.id.progress) as? ScaleDrawable?)?.drawable?.mutate()
                ?.apply {
                    (this as? GradientDrawable?)?.setColor(selectedColor)
                }
        }
        return layerDrawable
    }

    /**
     * Selector of tinted SVG drawables
     */
    fun getSelectDarkSvgDrawable(
        context: Context,
        selectedIconRes: Int,
        normalIconRes: Int
    ): StateListDrawable? {
        // Dark and light variants differ only in the normal-state color: defaultDarkColor here and
        // defaultColor below, while the selected state uses the current accent in both.
        return getSelectorSvgDrawable(
            context,
            selectedIconRes,
            normalIconRes,
            selectedColor = customerColor,
            normalColor = defaultDarkColor
        )
    }

    fun getSelectLightSvgDrawable(
        context: Context,
        selectedIconRes: Int,
        normalIconRes: Int
    ): StateListDrawable? {
        return getSelectorSvgDrawable(
            context,
            selectedIconRes,
            normalIconRes,
            selectedColor = customerColor,
            normalColor = defaultColor
        )
    }

    fun getSelectorSvgDrawable(
        context: Context,
        selectedIconRes: Int,
        normalIconRes: Int,
        selectedColor: Int = customerColor,
        normalColor: Int = defaultColor
    ): StateListDrawable? {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_selected),
            getSvgDrawable(
                context,
                selectedIconRes,
                selectedColor
            )
        )
        stateListDrawable.addState(
            intArrayOf(),
            getSvgDrawable(
                context,
                normalIconRes,
                normalColor
            )
        )
        return stateListDrawable
    }

    /**
     * A missing resource yields a solid ColorDrawable of the requested color, so this method never
     * returns null. A VectorDrawableCompat is tinted directly; any other drawable is tinted
     * through DrawableCompat.
     */
    fun getSvgDrawable(context: Context, resId: Int, color: Int = customerColor): Drawable {
        val d = AppCompatResources.getDrawable(context, resId)?.mutate()
        return when {
            d == null -> ColorDrawable(color)
            d is VectorDrawableCompat -> d.apply { setTint(color) }
            else -> d.apply { DrawableCompat.setTint(this, color) }
        }
    }
}
