/*
 * Extends the com.tencent.smtt.sdk WebView so a caller can follow its vertical scroll: after the
 * base view handles each scroll change, webScrollY is passed to at most one listener set through
 * setCiticScrollChangeListener.
 */
package com.brarator.citicacademybase.widget

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

open class LollipopFixedWebView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = android.R.attr.webViewStyle)
    : WebView(getFixedContext(context), attrs, defStyleAttr) {

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Nothing is reported until a listener is set, and the value is read after super has run.
        mScrollChangeListener?.onScrollChange(webScrollY)
    }

    interface OnCiticScrollChangeListener {
        fun onScrollChange(webScrollY: Int)
    }

    private var mScrollChangeListener: OnCiticScrollChangeListener? = null

    companion object {

        @JvmStatic
        private fun getFixedContext(context: Context): Context {
            // Returns the given context unchanged, so the base WebView is built with the caller's
            // own context.
            return context
        }
    }

    fun setCiticScrollChangeListener(listener: OnCiticScrollChangeListener) {
        // Replaces any earlier listener, because only one is held.
        this.mScrollChangeListener = listener
    }
}
