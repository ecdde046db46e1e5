/*
 * A sample SpringBackView showing a ProgressBar; its translation and stay callbacks are empty.
 */
package com.melvitix.tools.widget.spring

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.melvitix.tools.utils.SizeUtils

class SpringBackViewDemo(context: Context) : SpringBackView(context) {
    override fun createView(context: Context): View {
        // The same getPx(60F) value is used for width and height, so the box is square, and
        // getPx(10F) top and bottom padding shrinks the spinner inside it.
        val px = SizeUtils.getPx(60F).toInt()
        val lp = ViewGroup.LayoutParams(px,px)
        val loadingIndicatorView = ProgressBar(context)
        val padding = SizeUtils.getPx(10F).toInt()
        loadingIndicatorView.setPadding(0,padding,0,padding)
        loadingIndicatorView.layoutParams = lp
        return loadingIndicatorView
    }

    override fun onTranslation(x: Float, y: Float) {
    }

    override fun onStay() {
    }
}
