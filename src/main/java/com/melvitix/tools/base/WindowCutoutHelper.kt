package com.melvitix.tools.base

import android.os.Build
import android.view.WindowManager
import androidx.annotation.RequiresApi

object WindowCutoutHelper {

    /**
     * Lets the window extend into the display cutout on the short edges.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun applyCutoutMode(attributes: WindowManager.LayoutParams) {
        attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
