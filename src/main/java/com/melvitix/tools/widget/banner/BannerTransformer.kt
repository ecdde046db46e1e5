/*
 * Lays banner pages out as a stacked card deck, with later pages sliding behind the front page,
 * offset and faded.
 */
package com.melvitix.tools.widget.banner

import android.view.View

import com.melvitix.tools.utils.SizeUtils

object BannerTransformer {

    fun transformCard0(page: View, position: Float) {
        // Position 0.5 gives alpha 0.75 at depth -1, and 1.5 gives 0.25 at depth -2, fading out at
        // 2. Zero or negative positions reset fully.
        if (position > 0) {
            page.translationX = (SizeUtils.getPx(10f) - page.width) * position
            page.translationY = SizeUtils.getPx(10f) * position
            if (position <= 1) {
                page.translationZ = -1f
                page.alpha = 1 - (0.5f * position)
            } else {
                page.translationZ = -2f
                page.alpha = 0.5f * (1 - (position - 1))
            }
        } else {
            page.translationX = 0f
            page.translationY = 0f
            page.translationZ = 0f
            page.alpha = 1f
        }
    }
}
