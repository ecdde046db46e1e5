package com.melvitix.tools.widget.spring

import android.view.View
import androidx.core.view.NestedScrollingParent3

/**
 * The parent side of nested scrolling that SpringLayout takes part in: the typed callbacks of
 * NestedScrollingParent3, with the older onNestedScroll handed on to the one that reports what it
 * consumed.
 */
interface SpringNestedScrollingParent : NestedScrollingParent3 {

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) = onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
}
