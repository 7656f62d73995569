/*
 * Extension functions that start an activity from a BaseActivity or a BaseFragment with a
 * scene-transition options bundle; callers import them from this object to use them on those
 * receivers.
 */
package com.brarator.citicacademybase.utils

import android.app.ActivityOptions
import android.content.Intent

import androidx.core.app.ActivityCompat

import com.brarator.citicacademybase.BaseActivity
import com.brarator.citicacademybase.BaseFragment

object StartActivityHelper {
    @JvmStatic
    fun BaseActivity.startActivityAndTransition(intent: Intent) {
        ActivityCompat.startActivity(this, intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle())
    }

    @JvmStatic
    fun BaseFragment.startActivityAndTransition(intent: Intent) {
        // requireActivity throws when the fragment has no host activity.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle())
    }
}
