/*
 * Packs many unrelated static no-argument calls into one Runnable type, so a single class can be
 * posted to any executor or handler instead of one class per call. The int given to the
 * constructor picks which call run makes. The selector is final and run reads it on every run, so
 * posting the same instance again repeats the same call.
 */
package com.melvitix.tools.widget.photo;

import com.inmobi.media.be;
import com.inmobi.media.m2;
import com.inmobi.media.mf;
import com.inmobi.media.n5;
import com.inmobi.media.sb;
import com.inmobi.media.u2;
import com.inmobi.media.u3;
import com.inmobi.media.wd;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.unifiedId.InMobiUnifiedIdService;
import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;

/**
 * Runs one of several static tasks, chosen by the selector given at construction.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selector 0 calls Photo2Activity.endPhotoOpenView, and 1 through 17 each call one imported
     * static method. Any other value falls through to the default call, including negatives and
     * anything above 17.
     */
    public final int selector;

    public DispatchRunnable(int selector) {
        this.selector = selector;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                Photo2Activity.endPhotoOpenView();
                return;
            case 1:
                AnalyticsClient.d();
                return;
            case 2:
                VungleThreadPoolExecutor.c();
                return;
            case 3:
                VungleThreadPoolExecutor.b();
                return;
            case 4:
                VungleThreadPoolExecutor.a();
                return;
            case 5:
                be.g();
                return;
            case 6:
                m2.a();
                return;
            case 7:
                mf.b();
                return;
            case 8:
                n5.c();
                return;
            case 9:
                sb.a();
                return;
            case 10:
                sb.d();
                return;
            case 11:
                u2.a();
                return;
            case 12:
                u3.H();
                return;
            case 13:
                u3.L();
                return;
            case 14:
                u3.J();
                return;
            case 15:
                u3.N();
                return;
            case 16:
                wd.b();
                return;
            case 17:
                InMobiSdk.b();
                return;
            // Unmatched selectors end here, e.g. 18 or -1 both call InMobiUnifiedIdService.a.
            default:
                InMobiUnifiedIdService.a();
                return;
        }
    }
}
