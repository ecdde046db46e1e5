/*
 * Feeds each frame of a show or hide animation to SwipeLayout so it can keep the children in step
 * with the animated value. Mode 0 calls syncChildrenOnShow and any other mode calls
 * syncChildrenOnHide, both receiving the bound layout, the parent and the running animator.
 */
package com.melvitix.tools.widget.swipe;

import android.animation.ValueAnimator;

public final class SwipeLayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeLayout layout;
    public final int mode;
    public final SwipeParent parent;

    public SwipeLayoutUpdateListener(SwipeLayout layout, SwipeParent parent, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.parent = parent;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                SwipeLayout.syncChildrenOnShow(this.layout, this.parent,
                        valueAnimator);
                return;
            default:
                SwipeLayout.syncChildrenOnHide(this.layout, this.parent,
                        valueAnimator);
        }
    }
}
