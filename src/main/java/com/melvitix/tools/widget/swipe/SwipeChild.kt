/*
 * A ConstraintLayout that paints itself with one colour and keeps it in mBackgroundColor, which
 * SwipeLayout reads to fill the strip behind the child while it slides in.
 */
package com.melvitix.tools.widget.swipe

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvitix.tools.R

class SwipeChild : ConstraintLayout {
    var mBackgroundColor: Int = Color.RED

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SwipeChild)
            // With XML attributes present but swipe_child_background_color unset, this yields 0,
            // replacing the red default; red stays only when attrs is null.
            mBackgroundColor =
                typedArray.getColor(R.styleable.SwipeChild_swipe_child_background_color, 0)
            typedArray.recycle()
        }
        setBackgroundColor(mBackgroundColor)
    }

}
