/*
 * Shows one fragment at a time in a container, in a single transaction per call. The chosen
 * fragment is added on first use and shown, and every other added fragment is hidden. A position
 * outside the list leaves every added fragment hidden.
 */
package com.melvitix.tools.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps the fragments in one container and shows one of them at a time.
 */
class FragmentUtils(
    private val fragmentManager: FragmentManager,
    private val fragments: List<Fragment>,
    private val containerId: Int
) {

    fun switchFragment(position: Int) {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == position) {
                if (!fragment.isAdded) transaction.add(containerId, fragment)
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        // Applies the changes at once, even after the state has been saved.
        transaction.commitNowAllowingStateLoss()
    }
}
