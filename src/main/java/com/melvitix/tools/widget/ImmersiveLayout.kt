/*
 * A ConstraintLayout whose top padding is set to the status bar height on construction. When the
 * XML sets the TitleBar attribute tb_height to a positive value, the layout also adds an empty
 * child of that height, stretched across its width.
 */
package com.melvitix.tools.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.melvitix.tools.R
import com.melvitix.tools.utils.ViewUtils.paddingTopByStatusBar

class ImmersiveLayout : ConstraintLayout {
    constructor(context: Context) : super(context) {
        paddingTopByStatusBar()
    }

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paddingTopByStatusBar()
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.TitleBar)
            val height = ta.getDimension(R.styleable.TitleBar_tb_height, 0f)
            ta.recycle()
            // Width 0 with start and end constrained to the parent makes the child match the
            // parent's width. Top and bottom are also constrained to the parent.
            if (height > 0) {
                View(context).also {
                    it.layoutParams = LayoutParams(0, height.toInt()).also {
                        it.bottomToBottom = LayoutParams.PARENT_ID
                        it.startToStart = LayoutParams.PARENT_ID
                        it.endToEnd = LayoutParams.PARENT_ID
                        it.topToTop = LayoutParams.PARENT_ID
                    }
                }.also { addView(it) }
            }
        }
    }
}
