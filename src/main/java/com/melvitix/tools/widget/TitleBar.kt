/*
 * Title bar layout that calls ViewUtils' paddingTopByStatusBar on itself when built, and that can
 * reserve a fixed height from XML through tb_height.
 */
package com.melvitix.tools.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvitix.tools.R
import com.melvitix.tools.utils.ViewUtils

class TitleBar : ConstraintLayout {

    constructor(context: Context) : super(context) {
        ViewUtils.run { paddingTopByStatusBar() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewUtils.run { paddingTopByStatusBar() }
        attrs?.let {
            // Only the attribute constructor reads tb_height; a missing attribute or a value of 0
            // or less adds nothing.
            context.obtainStyledAttributes(it, R.styleable.TitleBar).apply {
                val height = getDimension(R.styleable.TitleBar_tb_height, 0f)
                recycle()

                if (height > 0) {
                    // An empty child of exactly that height, truncated to whole pixels, that is as
                    // wide as the bar and pinned to all four parent edges.
                    val placeHolder = View(context)
                    placeHolder.layoutParams = LayoutParams(
                        LayoutParams.MATCH_CONSTRAINT, height.toInt()
                    ).apply {
                        bottomToBottom = LayoutParams.PARENT_ID
                        endToEnd = LayoutParams.PARENT_ID
                        startToStart = LayoutParams.PARENT_ID
                        topToTop = LayoutParams.PARENT_ID
                    }
                    addView(placeHolder)
                }
            }
        }
    }
}
