/*
 * Adapts a one-argument Kotlin function to HomeFragment's static callbacks. The integer given at
 * construction picks the callback, and the single argument is cast to the type that callback takes
 * before it is passed on together with the fragment.
 */
package videodownloader.download.allhd.video.mvi.view.fragment;

import com.melvitix.tools.base.BaseMultipleModel;

public final class HomeFragmentFunction implements kotlin.jvm.functions.Function1 {

    // Selects which HomeFragment callback the argument is passed to
    public final int type;
    public final videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment fragment;

    public HomeFragmentFunction(HomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object e) {
        switch (type) {
            case 0:
                return HomeFragment.bindTaskItem(fragment, (BaseMultipleModel) e);
            case 1:
                return HomeFragment.bindTaskFinishAllItem(fragment, (BaseMultipleModel) e);
            case 2:
                return HomeFragment.bindGameItem(fragment, (BaseMultipleModel) e);
            case 3:
                // Unboxing needs a non-null Boolean: null throws NullPointerException, and an
                // argument of the wrong type in any branch throws ClassCastException.
                boolean booleanValue = ((Boolean) e).booleanValue();
                return HomeFragment.onOpenInstallResult(fragment, booleanValue);
            // Values 4 and above, or negative ones, reach the recommend binder.
            default:
                return HomeFragment.bindRecommendItem(fragment, (BaseMultipleModel) e);
        }
    }
}
