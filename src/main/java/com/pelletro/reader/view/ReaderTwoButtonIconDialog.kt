/*
 * A modal two-button dialog whose title and button labels can be assigned before or after it is
 * shown. Each text property stores its value and pushes it to the view only once the views are
 * bound, and onCreate copies the stored values over after binding, so text set before show() still
 * appears. The theme string selects one of two fixed colour palettes. outCancel controls both
 * touch-outside and back-key dismissal, while the button listeners only hand the dialog to the
 * caller's callbacks.
 */
package com.pelletro.reader.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.utils.Utils
import com.brarator.citicacademybase.utils.dp2px

class ReaderTwoButtonIconDialog(context: Context, private val theme: String?, private val outCancel: Boolean, var onRightClick: (ReaderTwoButtonIconDialog) -> Unit, var onLeftClick: (ReaderTwoButtonIconDialog) -> Unit) : Dialog(context, R.style.CiticBaseDialogTheme) {


    /**
     * These view references stay null until onCreate binds them, so the setters and initTheme rely
     * on safe calls and do nothing on the views before then.
     */
    private var dialog_title: TextView? = null
    private var left_btn: TextView? = null
    private var right_btn: TextView? = null
    private var container: View? = null
    private var button_top_line: View? = null
    private var button_center_line: View? = null

    /**
     * If onCreate has not run yet, only the backing field changes and onCreate applies it later.
     */
    var titleText: String? = null
        set(value) {
            field = value
            dialog_title?.text = value
        }

    var leftBtnText: String? = null
        set(value) {
            field = value
            left_btn?.text = value
        }

    var rightBtnText: String? = null
        set(value) {
            field = value
            right_btn?.text = value
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(android.R.style.Animation_Dialog)
        setContentView(com.pelletro.reader.R.layout.reader_dialog_two_button)
        dialog_title = this.findViewById(com.pelletro.reader.R.id.dialog_title)
        left_btn = this.findViewById(com.pelletro.reader.R.id.left_btn)
        right_btn = this.findViewById(com.pelletro.reader.R.id.right_btn)
        container = this.findViewById(com.pelletro.reader.R.id.container)
        button_top_line = this.findViewById(com.pelletro.reader.R.id.button_top_line)
        button_center_line = this.findViewById(com.pelletro.reader.R.id.button_center_line)


        // The width becomes 270 dp converted to pixels, and the other layout attributes keep their
        // values. The attributes must be assigned back to the window for the change to take
        // effect.
        val attributes = window?.attributes
        if(attributes != null){
            attributes.width = Utils.dip2px(context, 270f)
        }

        window?.attributes = attributes
        // This picks up any text assigned while the views were still null.
        dialog_title?.text = titleText
        left_btn?.text = leftBtnText
        right_btn?.text = rightBtnText

        initTheme()
        // Neither listener dismisses the dialog, so a callback must call dismiss() on the dialog
        // it receives if it should close.
        left_btn?.setOnClickListener {
            onLeftClick(this)
        }
        right_btn?.setOnClickListener {
            onRightClick(this)
        }
        setCanceledOnTouchOutside(outCancel)
    }


    /**
     * Only the exact string "night" selects the first palette; null or any other value falls to
     * the second. Both branches pass the same shape arguments and differ only in colours.
     */
    private fun initTheme() {
        if (theme == "night") {
            container?.background =
                Utils.createRectangleDrawable(Color.parseColor("#1E1E1E"), 0, 0, context.dp2px(14))
            dialog_title?.setTextColor(Color.parseColor("#FAFAFA"))
            left_btn?.setTextColor(Color.parseColor("#FAFAFA"))
            right_btn?.setTextColor(Color.parseColor("#FAFAFA"))
            button_top_line?.setBackgroundColor(Color.parseColor("#292929"))
            button_center_line?.setBackgroundColor(Color.parseColor("#292929"))
        } else {
            container?.background =
                Utils.createRectangleDrawable(Color.parseColor("#FBFBFB"), 0, 0, context.dp2px(14))
            dialog_title?.setTextColor(Color.parseColor("#1A1A1A"))
            left_btn?.setTextColor(Color.parseColor("#1A1A1A"))
            right_btn?.setTextColor(Color.parseColor("#1A1A1A"))
            button_top_line?.setBackgroundColor(Color.parseColor("#EBEBEC"))
            button_center_line?.setBackgroundColor(Color.parseColor("#EBEBEC"))
        }
    }

    /**
     * When outCancel is false the back key is swallowed, which matches the touch-outside setting
     * made in onCreate.
     */
    override fun onBackPressed() {
        if (outCancel) {
            super.onBackPressed()
        }
    }
}
