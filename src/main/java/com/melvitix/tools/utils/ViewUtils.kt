/*
 * Holds extension helpers for views and contexts: briefly disabling a view, showing and hiding the
 * soft keyboard, drawing a view into a bitmap, and reading screen, status bar and navigation bar
 * sizes in pixels. autoShowKeyboard sends focus changes to showKeyboard and hideKeyboard, and both
 * get the InputMethodManager from the view's context. The bar heights come from framework
 * resources looked up by name, and each height falls back to 0 when the lookup finds nothing.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity

object ViewUtils {

    /**
     * Disables the view at once and posts a task that enables it again after delayMillis (default
     * 1000 ms), so clicks during that time are ignored.
     */
    fun View.delay(delayMillis: Long = 1000) {
        postDelayed({ isEnabled = true }, delayMillis)
        isEnabled = false
    }

    /**
     * Replaces any focus listener already set on the view.
     */
    fun View.autoShowKeyboard() {
        setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showKeyboard()
            } else {
                hideKeyboard()
            }
        }
    }

    fun View.createBitmap(): Bitmap {
        // Uses the current laid-out size, so a view measured at 0 width or height makes
        // Bitmap.createBitmap throw.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Calls Display.getRealMetrics by reflection and returns the full display size as
     * [widthPixels, heightPixels]. If any exception occurs, both entries stay 0.
     */
    fun FragmentActivity.getAccurateScreenDpi(): IntArray {
        val screenSize = IntArray(2)
        val display = this.windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        try {
            val clazz = Class.forName("android.view.Display")
            val method = clazz.getMethod("getRealMetrics", DisplayMetrics::class.java)
            method.invoke(display, displayMetrics)
            screenSize[0] = displayMetrics.widthPixels
            screenSize[1] = displayMetrics.heightPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return screenSize
    }

    fun getBottomKeyboardHeight(activity: FragmentActivity): Int {
        val trueDm = activity.getAccurateScreenDpi()
        val dm = DisplayMetrics()
        val defaultDisplay = activity.windowManager.defaultDisplay
        defaultDisplay.getMetrics(dm)
        // Full display height minus the height reported by getMetrics; for example, 2400 - 2280
        // gives 120 pixels.
        return trueDm[1] - dm.heightPixels
    }

    val Context.getWidth: Int
        get() {
            val rect = this.resources.displayMetrics
            return rect.widthPixels
        }

    val Context.hasNavigationBar: Boolean
        get() {
            var hasBar = false
            val resources = this.resources
            // Reads the framework bool config_showNavigationBar; an id of 0 means the resource was
            // not found, and the result stays false.
            val resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
            if (resourceId > 0) {
                hasBar = resources.getBoolean(resourceId)
            }
            return hasBar
        }

    val Context.navigationBarHeight: Int
        get() {
            val resources = this.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            // Returns 0 unless the dimen resource exists and hasNavigationBar is true.
            return if (resourceId > 0 && this.hasNavigationBar) resources.getDimensionPixelSize(resourceId) else 0
        }

    val Context.statusBarHeight: Int
        get() {
            val resources = this.resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        }

    fun View.hideKeyboard() {
        val manager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Asks the manager to hide the keyboard only while it reports an active input connection.
        if (manager.isActive) {
            manager.hideSoftInputFromWindow(this.windowToken, 0)
        }
    }

    fun View.paddingTopByStatusBar() {
        // Overwrites all four paddings: the top becomes the status bar height and the left, right
        // and bottom paddings become 0.
        this.setPadding(0, this.context.statusBarHeight, 0, 0)
    }

    fun View.showKeyboard(): Boolean {
        val manager =
            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first because showSoftInput acts on the view that has input focus;
        // the manager's result is returned.
        this.requestFocus()
        return manager.showSoftInput(this, 0)
    }
}
