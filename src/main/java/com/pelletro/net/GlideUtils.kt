/*
 * Loads a URL into an ImageView with the rounded cover transformation at the default radius
 * dimension, using one drawable as both placeholder and error image.
 */
package com.pelletro.net

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.brarator.citicacademybase.R

/**
 * Description: Glide 工具类
 */
object GlideUtils {

    @JvmStatic
    fun defaultRadiusImage(imageView: ImageView?, url: String?, resourceId: Int = R.drawable.base_default_cover) {
        if (imageView == null) return
        // Starting a Glide load with a destroyed Activity's context is avoided by returning early.
        if (imageView.context is Activity && (imageView.context as Activity).isDestroyed) return
        Glide.with(imageView.context)
                .load(url)
                .transform(CoverMaskTransformation(imageView.context.resources.getDimensionPixelSize(R.dimen.default_radius_size).toFloat()))
                .placeholder(resourceId)
                .error(resourceId)
                .into(imageView)
    }
}
