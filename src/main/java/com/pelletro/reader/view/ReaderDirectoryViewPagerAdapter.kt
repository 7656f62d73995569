/*
 * Serves exactly two pages: position 1 yields fragment1, and any other position yields fragment0.
 */
package com.pelletro.reader.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ReaderDirectoryViewPagerAdapter(fm: FragmentManager, private val fragment0: Fragment, private val fragment1: Fragment) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Returns the instances it was given, and only the visible page is resumed.
     */
    override fun getItem(position: Int): Fragment {
        return if (position == 1) fragment1 else fragment0
    }

    override fun getCount(): Int {
        return 2
    }
}
