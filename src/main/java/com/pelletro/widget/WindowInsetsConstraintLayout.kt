/*
 * Passes window insets to its children itself. Each child with fitsSystemWindows set gets the same
 * insets object, whatever earlier children do with it, and the insets are returned unconsumed.
 * Adding a child requests a fresh insets pass so that the new child is reached too.
 */
package com.pelletro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 手动控制WindowInsets的分发
 */
class WindowInsetsConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    /**
     * Super is not called, so the default insets handling for this view itself is skipped.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val childrens = mutableListOf<View>().apply {
            for (i in 0 until childCount) add(getChildAt(i))
        }

        childrens.filter { it.fitsSystemWindows }.forEach { it.dispatchApplyWindowInsets(insets) }

        return insets
    }
}
