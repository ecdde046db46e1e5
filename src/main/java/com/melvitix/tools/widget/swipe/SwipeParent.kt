package com.melvitix.tools.widget.swipe

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The content of a SwipeLayout: the part that slides aside to reveal the SwipeChild views.
 */
class SwipeParent : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
