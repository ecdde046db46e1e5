/*
 * A shared single-argument callback whose two stored objects are cast according to the type code
 * before it delegates to a static function on DetailActivity, SplashActivity or HomeFragment. The
 * invoke argument supplies the third value: a dialog binding, a Boolean or an Integer.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import com.melvitix.tools.base.BaseMultipleModel;
import com.melvitix.tools.base.FastDialogFragment;

import kotlin.jvm.functions.Function1;

import videodownloader.download.allhd.video.databinding.DialogDetailDescBinding;
import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;
import videodownloader.download.allhd.video.mvi.view.weight.video.PlayerView;

public final class MultiTargetFunction1 implements Function1 {
    /**
     * Second stored object: a String for type 0, a BaseMultipleModel for type 1 and the default,
     * and a SplashActivity for type 2.
     */
    public final Object argument;
    public final int type;
    /**
     * First stored object: a FastDialogFragment for type 0, a DetailActivity for type 1, a
     * PlayerView for type 2 and a HomeFragment otherwise.
     */
    public final Object target;

    /**
     * Parameters arrive as target, argument and then type, so a caller that swaps the first two
     * gets a ClassCastException at invoke time, not at construction.
     */
    public MultiTargetFunction1(Object obj, Object obj2, int i) {
        this.type = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                String str = (String) this.argument;
                DialogDetailDescBinding dialogDetailDescBinding = (DialogDetailDescBinding) obj;
                return DetailActivity.showDescOnMore$lambda$3$lambda$2((FastDialogFragment) this.target, str, dialogDetailDescBinding);
            case 1:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                return DetailActivity.executeTaskItem$lambda$16((DetailActivity) this.target, (BaseMultipleModel) this.argument, booleanValue);
            case 2:
                int intValue = ((Integer) obj).intValue();
                return SplashActivity.onPlayerEvent((PlayerView) this.target, (SplashActivity) this.argument, intValue);
            default:
                boolean checked = ((Boolean) obj).booleanValue();
                return HomeFragment.onModelResult((HomeFragment) this.target, (BaseMultipleModel) this.argument, checked);
        }
    }
}
