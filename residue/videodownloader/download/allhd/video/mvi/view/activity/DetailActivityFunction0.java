/*
 * A no-argument callback bound to a DetailActivity and a BaseMultipleModel. When invoked, it
 * returns the result of one of two static DetailActivity functions, selected by the type code.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;

import kotlin.jvm.functions.Function0;

public final class DetailActivityFunction0 implements Function0 {
    public final BaseMultipleModel model;
    public final DetailActivity activity;
    public final int type;

    public DetailActivityFunction0(int i, BaseMultipleModel baseMultipleModel, DetailActivity detailActivity) {
        this.type = i;
        this.activity = detailActivity;
        this.model = baseMultipleModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Type 0 calls bindTaskItem$lambda$15, and every other value goes to
        // bindDetailTop$lambda$8, so an unexpected code is not rejected here.
        switch (this.type) {
            case 0:
                return DetailActivity.bindTaskItem$lambda$15(this.activity, this.model);
            default:
                return DetailActivity.bindDetailTop$lambda$8(this.activity, this.model);
        }
    }
}
