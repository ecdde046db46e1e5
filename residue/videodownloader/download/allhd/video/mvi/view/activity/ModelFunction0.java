/*
 * A no-argument callback that holds only a BaseMultipleModel. By type code, it returns the result
 * of a static item function on DetailActivity for 0, or on HomeFragment for any other value.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;

import kotlin.jvm.functions.Function0;

import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class ModelFunction0 implements Function0 {
    public final BaseMultipleModel model;
    public final int type;

    public ModelFunction0(BaseMultipleModel baseMultipleModel, int i) {
        this.type = i;
        this.model = baseMultipleModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No activity or fragment instance is stored, so both called functions receive the model
        // alone.
        switch (this.type) {
            case 0:
                return DetailActivity.bindTaskItem$lambda$22(this.model);
            default:
                return HomeFragment.bindFinishAllItem$lambda$18(this.model);
        }
    }
}
