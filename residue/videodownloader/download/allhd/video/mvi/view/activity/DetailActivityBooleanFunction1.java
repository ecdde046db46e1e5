/*
 * A Function1 adapter that holds a DetailActivity and a fixed boolean. On invoke, it casts its
 * argument to BaseMultipleModel and passes all three to
 * DetailActivity.bindFinishAllItem$lambda$20.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;

import kotlin.jvm.functions.Function1;

public final class DetailActivityBooleanFunction1 implements Function1 {
    public final boolean flag;
    public final DetailActivity activity;

    public DetailActivityBooleanFunction1(DetailActivity detailActivity, boolean flag) {
        this.flag = flag;
        this.activity = detailActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // An argument that is not a BaseMultipleModel fails the cast with ClassCastException
        // before the activity is reached.
        return DetailActivity.bindFinishAllItem$lambda$20(this.activity, (BaseMultipleModel) obj, this.flag);
    }
}
