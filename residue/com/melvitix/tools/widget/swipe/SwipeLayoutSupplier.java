/*
 * Wraps three static SwipeLayout operations as a Kotlin no-argument function, each given the
 * layout bound at construction. Mode 0 creates the gesture detector, 1 calls autoHide, and any
 * other value calls invalidateLayout.
 */
package com.melvitix.tools.widget.swipe;

import kotlin.jvm.functions.Function0;

public final class SwipeLayoutSupplier implements Function0 {
    public final int mode;
    public final SwipeLayout layout;

    public SwipeLayoutSupplier(SwipeLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SwipeLayout.createGestureDetector(this.layout);
            case 1:
                return SwipeLayout.autoHide(this.layout);
            default:
                return SwipeLayout.invalidateLayout(this.layout);
        }
    }
}
