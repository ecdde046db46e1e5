/*
 * A click listener that sends each click to one of two static DetailActivity handlers, chosen by
 * the type code fixed at construction. It passes along the stored model, the activity and the
 * clicked view.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import android.view.View;

import com.melvitix.tools.base.BaseMultipleModel;

public final class DetailActivityClickListener implements View.OnClickListener {
    public final DetailActivity activity;
    public final BaseMultipleModel model;
    public final int type;

    public DetailActivityClickListener(int i, BaseMultipleModel baseMultipleModel, DetailActivity detailActivity) {
        this.type = i;
        this.model = baseMultipleModel;
        this.activity = detailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 selects bindFinishAllItem$lambda$17; any other value, such as 1 or -1, falls
        // through to bindTaskItem$lambda$14.
        switch (this.type) {
            case 0:
                DetailActivity.bindFinishAllItem$lambda$17(this.model, this.activity, view);
                return;
            default:
                DetailActivity.bindTaskItem$lambda$14(this.model, this.activity, view);
                return;
        }
    }
}
