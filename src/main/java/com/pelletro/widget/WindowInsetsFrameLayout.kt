/*
 * Passes window insets to every child itself. Each child gets the same insets object, whatever
 * earlier children do with it, and the insets are returned unconsumed. Adding a child requests a
 * fresh insets pass so that the new child is reached too.
 */
package com.pelletro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout

/**
 * 手动控制WindowInsets的分发
 */
class WindowInsetsFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                requestApplyInsets()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val childrens = mutableListOf<View>().apply {
            for (i in 0 until childCount) add(getChildAt(i))
        }

        // Children are not filtered by fitsSystemWindows here.
        childrens.forEach { it.dispatchApplyWindowInsets(insets) }

        return insets
    }
}
