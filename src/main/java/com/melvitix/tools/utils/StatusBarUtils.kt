/*
 * Window helpers for the status bar. One lays the content under a transparent bar, and the other
 * switches between dark and light icons.
 */
package com.melvitix.tools.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtils {

    /**
     * Lays the content out behind a transparent status bar.
     */
    fun setStatusBarImmersive(activity: Activity) {
        activity.window.run {
            // statusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change before the color is
            // set.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Combines the new flags with the current ones using OR, so visibility bits that are
            // already set stay set.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * light = true draws dark status bar icons, for a light background.
     */
    fun setStatusBarLight(activity: Activity, light: Boolean) {
        activity.window.decorView.run {
            systemUiVisibility = if (light) {
                systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clears only the light-status-bar bit and keeps all the others.
                systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
