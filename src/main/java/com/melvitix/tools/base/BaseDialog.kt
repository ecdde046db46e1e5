/*
 * Dialog that reports touches landing outside its window. onTouchEvent checks each ACTION_DOWN
 * against the decor view bounds widened by the window touch slop, calls onTouchOutside on a hit,
 * and then always passes the event to the default handling.
 */
package com.melvitix.tools.base

import android.app.Dialog
import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration

class BaseDialog : Dialog {

    var onTouchOutside: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * 判断触摸点是否位于窗口之外
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window?.decorView
        // With a slop of 16 and a decor width of 300, x = -10 counts as inside while x = -20 or x
        // = 317 counts as outside. A null decor view gives false.
        return decorView != null && ((x < -slop) || (y < -slop) || (x > decorView.width + slop) || (y > decorView.height + slop))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(context, event)) {
            onTouchOutside?.invoke()
        }
        return super.onTouchEvent(event)
    }

}
