/*
 * Receives video player events for an InnerActivity and turns them into view changes, listener
 * callbacks and tracking calls on that activity. Start shows either the text view j or one of two
 * end-card views, depending on style S. Progress updates refresh that label or progress bar and
 * can reveal views P and k. Completion sends the end tracking and releases the player, and a
 * failed show reports code 405. The listener reads and writes the activity's fields directly, so
 * it must belong to the activity whose player it is attached to.
 */
package com.tp.ads;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tp.adx.open.TPInnerAdListener;
import com.tp.adx.open.TPInnerMediaView;
import com.tp.adx.sdk.common.InnerImageLoader;
import com.tp.adx.sdk.common.InnerTaskManager;
import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.InnerConductView;
import com.tp.adx.sdk.util.InnerLog;

public class d implements TPInnerMediaView.OnPlayerListener {
    public final InnerActivity a;

    public d(InnerActivity innerActivity) {
        this.a = innerActivity;
    }

    @Override
    public void onVideoPlayStart() {
        TPInnerAdListener adListener = this.a.n;
        if (adListener != null) {
            adListener.onVideoStart();
        }
        // Progress 0 is reported at start, and completion later reports 100.
        InnerActivity.a(this.a, 0);
        InnerActivity innerActivity = this.a;
        // Style 1 makes j visible and then i. Style 2 binds T and an end-card click listener to Q
        // and shows Q. Any other style does the same with R_2.
        int style = innerActivity.S;
        View view;
        if (style == 1) {
            innerActivity.j.setVisibility(0);
            view = innerActivity.i;
        } else {
            e endCardListener = new e(innerActivity);
            if (style == 2) {
                innerActivity.Q.a(innerActivity.T, endCardListener);
                view = innerActivity.Q;
            } else {
                innerActivity.R_2.a(innerActivity.T, endCardListener);
                view = innerActivity.R_2;
            }
        }
        view.setVisibility(0);
        innerActivity.b();
    }

    @Override
    public void onVideoPlayProgress(int progress) {
        InnerActivity.a(this.a, progress);
    }

    @Override
    public void onVideoMute() {
        Log.v("InnerSDK", "onVideoMute");
    }

    @Override
    public void onVideoNoMute() {
        Log.v("InnerSDK", "onVideoNoMute");
    }

    @Override
    public void onVideoShowFailed() {
        // A failed show is reported with code 405 before f runs.
        this.a.b("405");
        this.a.f();
    }

    @Override
    public void onVideoPlayCompletion() {
        Log.v("InnerSDK", "onVideoPlayCompletion");
        InnerActivity innerActivity = this.a;
        // The same s and r == 1 check guards this call in onVideoUpdateProgress. Completion
        // therefore still triggers it when the 30-second mark was never reached.
        if (!innerActivity.s) {
            if (innerActivity.r == 1) {
                InnerActivity.a(innerActivity, true);
            }
        }
        this.a.g();
        this.a.d.sendShowEndAd(1);
        this.a.f();
        TPInnerAdListener adListener = this.a.n;
        if (adListener != null) {
            adListener.onVideoEnd();
        }
        InnerActivity.a(this.a, 100);
        // The player is released last, after the end callback and the 100 progress report.
        TPInnerMediaView mediaView = this.a.a;
        if (mediaView != null) {
            mediaView.release();
        }
    }

    @Override
    public void onVideoUpdateProgress(int progress, int maxLength) {
        // videoPlayTime is computed and logged first, and its sign picks the branch further below.
        double videoPlayTime = this.a.a(progress, maxLength);
        // Only when maxLength exceeds 1000 is view P set up. The work is posted to the main thread
        // because it changes view visibility and installs a click callback.
        if (maxLength > 1000) {
            InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    InnerActivity innerActivity = d.this.a;
                    // Visibility 8 is GONE and 0 is VISIBLE, so while P stays visible, later
                    // updates skip this block.
                    if (innerActivity.G && !TextUtils.isEmpty(innerActivity.I) && d.this.a.P.getVisibility() == 8) {
                        d.this.a.P.setVisibility(0);
                        InnerActivity current = d.this.a;
                        InnerConductView conductView = current.P;
                        String imageUrl = current.I;
                        conductView.b = new InnerConductView.c() {
                            @Override
                            public void a(String type) {
                                // Only the "button" type triggers the activity's a(type). Every
                                // type is sent through sendUnClickable with W, X and N.
                                if ("button".equals(type)) {
                                    d.this.a.a(type);
                                }
                                InnerActivity clicked = d.this.a;
                                clicked.d.sendUnClickable(clicked.W, clicked.X, clicked.N, type);
                            }
                        };
                        InnerImageLoader.getInstance().loadImage(conductView.a, imageUrl);
                    }
                }
            });
        }
        InnerLog.d("videoPlayTime = " + videoPlayTime);
        if (videoPlayTime > 0.0d) {
            InnerActivity innerActivity = this.a;
            try {
                if (innerActivity.S == 1) {
                    double playTime = innerActivity.a(progress, maxLength);
                    // Style 1 shows the whole-second part plus one, e.g. a play time of 4.7 gives
                    // "5s".
                    innerActivity.j.setText(Double.valueOf(playTime).intValue() + 1 + "s");
                } else {
                    // Other styles show a percentage. For example, progress 2500 of maxLength
                    // 10000 gives 25.0, so setProgress(25) is called on Q for style 2 and on R_2
                    // otherwise.
                    double progressD = (double) progress / (double) maxLength * 100.0d;
                    int intValue = Double.valueOf(progressD).intValue();
                    InnerLog.d("progressD = " + progressD + " progress = " + intValue + " progress = " + progress
                            + " maxlength = " + maxLength);
                    (innerActivity.S == 2 ? innerActivity.Q : innerActivity.R_2).setProgress(intValue);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // The threshold is x when r is 1 and C otherwise. Nothing below runs unless the
            // player's duration divided by 1000 exceeds it, e.g. duration 15000 with threshold 5
            // gives 15 > 5.
            int skipSeconds = innerActivity.r == 1 ? innerActivity.x : innerActivity.C;
            if (innerActivity.a.getDuration() / 1000 > skipSeconds) {
                // With r == 1, once progress passes 30 seconds and s is still false, a(activity,
                // true) runs.
                if (innerActivity.r == 1 && progress / 1000 > 30 && !innerActivity.s) {
                    InnerActivity.a(innerActivity, true);
                }
                // k is shown while maxLength/1000 minus videoPlayTime exceeds the threshold and
                // z_2 is false. For example, maxLength 20500 gives 20, and with videoPlayTime 3
                // and threshold 5 that is 17 > 5.
                if (maxLength / 1000 - videoPlayTime > skipSeconds) {
                    if (!innerActivity.z_2) {
                        innerActivity.k.setVisibility(0);
                    }
                }
            }
        } else {
            // A videoPlayTime of zero or below applies the s and r == 1 check straight away.
            InnerActivity innerActivity = this.a;
            if (!innerActivity.s && innerActivity.r == 1) {
                InnerActivity.a(innerActivity, true);
            }
        }
    }
}
