/*
 * A click listener that pairs a BaseMultipleModel with a type code. It forwards the model and the
 * clicked view to one of six static item handlers spread across DetailActivity, AppFragment,
 * GameFragment and HomeFragment.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import android.view.View;

import com.melvitix.tools.base.BaseMultipleModel;

import videodownloader.download.allhd.video.mvi.view.fragment.AppFragment;
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment;
import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class TabClickListener implements View.OnClickListener {
    public final BaseMultipleModel model;
    public final int type;

    public TabClickListener(BaseMultipleModel baseMultipleModel, int i) {
        this.type = i;
        this.model = baseMultipleModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 and 1 target DetailActivity's recommend and game items, 2 goes to AppFragment, 3
        // to GameFragment and 4 to HomeFragment's game item. Anything else goes to HomeFragment's
        // recommend item.
        switch (this.type) {
            case 0:
                DetailActivity.bindRecommendItem$lambda$13(this.model, view);
                return;
            case 1:
                DetailActivity.bindGameItem$lambda$12(this.model, view);
                return;
            case 2:
                AppFragment.bindRecommendItem$lambda$8(this.model, view);
                return;
            case 3:
                GameFragment.bindGameItem$lambda$6(this.model, view);
                return;
            case 4:
                HomeFragment.bindGameItem$lambda$11(this.model, view);
                return;
            default:
                HomeFragment.bindRecommendItem$lambda$10(this.model, view);
                return;
        }
    }
}
