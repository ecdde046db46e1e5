/*
 * Forwards each animation frame, together with the bound view and the running animator, to a
 * static PhotoOpenView handler: mode 0 picks the open update and any other mode picks the close
 * update.
 */
package com.melvitix.tools.widget.photo;

import android.animation.ValueAnimator;

public final class PhotoOpenViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoOpenView view;
    public final int mode;

    public PhotoOpenViewUpdateListener(PhotoOpenView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0:
                PhotoOpenView.openAnimatorUpdate(this.view, animator);
                return;
            default:
                PhotoOpenView.closeAnimatorUpdate(this.view, animator);
                return;
        }
    }
}
