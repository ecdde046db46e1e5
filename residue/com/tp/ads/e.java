/*
 * Relays end-card clicks: clickArea goes to the activity's a and to sendUnClickable with W, X and
 * the fixed label "appdetail". The name argument is ignored, and the no-argument callback does
 * nothing.
 */
package com.tp.ads;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView;

public class e implements InnerSecondEndCardView.f {
    public final InnerActivity a;

    public e(InnerActivity innerActivity) {
        this.a = innerActivity;
    }

    @Override
    public void a(String name, String clickArea) {
        this.a.a(clickArea);
        InnerActivity innerActivity = this.a;
        innerActivity.d.sendUnClickable(innerActivity.W, innerActivity.X, "appdetail", clickArea);
    }

    @Override
    public void a() {
    }
}
