package com.pelletro.tob.rn

import com.pelletro.tob.player.BaseAudioActivity

/**
 * Base of the screens that host React Native fragments. The JS side does not handle back here, so
 * back goes straight to the default handling, which subclasses may change.
 */
open class BaseRNActivity : BaseAudioActivity() {

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        invokeDefaultOnBackPressed()
    }

    open fun invokeDefaultOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }
}
