/*
 * Computes the fraction of a source area that a capture should cover, given a target size.
 */
package com.melvitix.tools.widget.photo

import android.util.Size

object CaptureUtils {

    /**
     * Recurses on b, the midpoint between width and scale, until half of b no longer exceeds
     * scale, then returns that half.
     */
    private fun indent(width: Float, scale: Float): Float {
        val b = (width - scale) / 2 + scale
        val a = b / 2
        return if (a > scale) indent(b, scale) else a
    }

    fun getScale(from: Size, to: Size): Float {
        val bitmapArea = to.width * to.height
        val screenArea = from.width * from.height
        val capture: Float = if (screenArea < bitmapArea) {
            screenArea / 2f
        } else {
            indent(screenArea.toFloat(), bitmapArea.toFloat())
        }
        return capture / screenArea
    }
}
