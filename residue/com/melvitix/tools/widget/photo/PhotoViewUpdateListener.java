/*
 * Forwards each animation frame, with the bound view and animator, to a static PhotoView handler:
 * mode 0 drives the scale update and any other mode drives the translate update.
 */
package com.melvitix.tools.widget.photo;

import android.animation.ValueAnimator;

public final class PhotoViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PhotoView view;
    public final int mode;

    public PhotoViewUpdateListener(PhotoView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0:
                PhotoView.updateScaleAnimation(this.view, animator);
                return;
            default:
                PhotoView.updateTranslateAnimation(this.view, animator);
        }
    }
}
