/*
 * Builds the speed radio list from a layout, checks the button for initialSpeed, and on confirm
 * maps the checked button id back to a speed through the speeds map. setInitialSpeed has to be
 * called before the view is created, because onCreateView reads it only then. The host activity
 * must implement OnSpeedSelectedListener; otherwise confirm only closes the dialog.
 */
package com.pelletro.player.view.audioplayer

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.pelletro.player.R

/**
 * Bottom dialog listing the play speeds; confirm hands the checked speed to the activity that
 * shows it (an OnSpeedSelectedListener), cancel closes it.
 */
class SpeedSelectorDialog : DialogFragment() {

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(speed: Float)
    }

    /**
     * Maps each button id to its speed. The match in onCreateView uses exact float equality, so
     * 1.25f checks its button but 1.2f falls back to 1.0.
     */
    private val speeds = linkedMapOf(
        R.id.speed_0_5 to 0.5f,
        R.id.speed_1_0 to 1.0f,
        R.id.speed_1_2 to 1.25f,
        R.id.speed_1_5 to 1.5f,
        R.id.speed_2_0 to 2.0f
    )

    private var initialSpeed = 1.0f

    fun setInitialSpeed(speed: Float) {
        initialSpeed = speed
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.player_dialog_speed_selector, container, false)
        val group = view.findViewById<RadioGroup>(R.id.radioGroup)
        // A speed that is not listed checks 1.0.
        group.check(speeds.entries.firstOrNull { it.value == initialSpeed }?.key ?: R.id.speed_1_0)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // With no button checked the id matches no key, so no speed is sent, but the dialog
            // still closes.
            speeds[group.checkedRadioButtonId]?.let { speed ->
                (activity as? OnSpeedSelectedListener)?.onSpeedSelected(speed)
            }
            dismiss()
        }
        return view
    }

    /**
     * The dialog's window exists by onStart, so the bottom gravity and full width set here take
     * effect.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
