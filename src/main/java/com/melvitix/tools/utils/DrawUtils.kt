/*
 * Computes the straight-line distance between two points as a Float.
 */
package com.melvitix.tools.utils

import android.graphics.PointF

object DrawUtils {

    fun getDistance(p0: PointF, p1: PointF): Float {
        return Math.sqrt(Math.pow((p0.x - p1.x).toDouble(), 2.0) + Math.pow((p0.y - p1.y).toDouble(), 2.0)).toFloat()
    }

}
