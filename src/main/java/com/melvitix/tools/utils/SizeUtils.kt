package com.melvitix.tools.utils

import android.content.res.Resources
import android.util.TypedValue

object SizeUtils {

    /**
     * dp to px with the system display density.
     */
    fun getPx(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
}
