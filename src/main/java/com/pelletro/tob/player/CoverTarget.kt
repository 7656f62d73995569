/*
 * Glide target that gives a cover bitmap back to its AudioPlayerMiniLongView. A ready bitmap
 * becomes the cover; failure or clearing resets it to null so the default vector draws. Each case
 * then redraws the view.
 */
package com.pelletro.tob.player

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

internal class CoverTarget(private val owner: AudioPlayerMiniLongView) : CustomViewTarget<AudioPlayerMiniLongView, Bitmap>(owner) {
    /**
     * Failure also drops any earlier cover, and the error drawable Glide passes in is not used.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        owner.setCoverDrawable(null)
        owner.invalidate()
    }

    /**
     * Clearing drops the current cover so the default vector is drawn.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        owner.setCoverDrawable(null)
        owner.invalidate()
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        owner.setCoverDrawable(BitmapDrawable(owner.resources, resource))
        owner.invalidate()
    }

}
