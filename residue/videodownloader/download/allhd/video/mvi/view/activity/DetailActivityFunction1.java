/*
 * A single-argument callback bound to a DetailActivity, whose type code picks which of six static
 * DetailActivity onCreate functions receives the argument. The runtime type the argument must have
 * depends on that code: BaseMultipleModel for 0, 1, 4 and the default, ItemData for 2, and Boolean
 * for 3.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;

import kotlin.jvm.functions.Function1;

import videodownloader.download.allhd.video.mvi.view.bean.ItemData;

public final class DetailActivityFunction1 implements Function1 {
    public final DetailActivity activity;
    public final int type;

    public DetailActivityFunction1(DetailActivity detailActivity, int i) {
        this.type = i;
        this.activity = detailActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return DetailActivity.onCreate$lambda$0(this.activity, (BaseMultipleModel) obj);
            case 1:
                return DetailActivity.onCreate$lambda$1(this.activity, (BaseMultipleModel) obj);
            case 2:
                return DetailActivity.onCreate$lambda$2(this.activity, (ItemData) obj);
            case 3:
                // The Boolean is unboxed before the call, so a null argument with type 3 throws
                // NullPointerException instead of reaching the activity.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return DetailActivity.onCreate$lambda$4(this.activity, booleanValue);
            case 4:
                return DetailActivity.onCreate$lambda$6(this.activity, (BaseMultipleModel) obj);
            // Any code outside 0 to 4, not only 5, reaches onCreate$lambda$7.
            default:
                return DetailActivity.onCreate$lambda$7(this.activity, (BaseMultipleModel) obj);
        }
    }
}
