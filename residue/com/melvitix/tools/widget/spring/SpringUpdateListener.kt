/*
 * Forwards every animation frame to SpringLayout's X-stretch handler when kind is 0, and to the Y
 * handler for any other value, passing on its constructor arguments. Ref.LongRef is a mutable box,
 * so a start time stored there is shared across frames.
 */
package com.melvitix.tools.widget.spring

import android.animation.ValueAnimator
import android.view.View
import kotlin.jvm.internal.Ref

internal class SpringUpdateListener(private val startTimeRef: Ref.LongRef,
                                    private val distance: Float,
                                    private val targetView: View,
                                    private val springLayout: SpringLayout,
                                    private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> SpringLayout.onStretchingXUpdate(startTimeRef, distance, targetView, springLayout, animation)
            else -> SpringLayout.onStretchingYUpdate(startTimeRef, distance, targetView, springLayout, animation)
        }
    }

}
