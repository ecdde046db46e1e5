/*
 * A single-argument callback bound to a MainActivity. By type code, it casts the argument to
 * BaseMultipleModel, Integer or Boolean and passes it to the matching static MainActivity onCreate
 * function.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction1 implements Function1 {
    public final MainActivity activity;
    public final int type;

    public MainActivityFunction1(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                return MainActivity.onCreate$lambda$3(this.activity, (BaseMultipleModel) obj);
            case 1:
                // Type 1 and the default both unbox the argument, so a null value throws
                // NullPointerException rather than reaching MainActivity.
                return MainActivity.onCreate$lambda$5(this.activity, ((Integer) obj).intValue());
            default:
                return MainActivity.onCreate$lambda$6(this.activity, ((Boolean) obj).booleanValue());
        }
    }
}
