/*
 * Contract for asking a host to show the given fragment.
 */
package com.brarator.citicacademybase

interface OnBaseFragmentListener {
    fun jumpToFragment(fragment: BaseFragment)
}
