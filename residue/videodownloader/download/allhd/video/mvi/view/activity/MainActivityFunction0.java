/*
 * A no-argument callback holding a MainActivity and a type code. On invoke, it calls the matching
 * static MainActivity function with the activity and returns that function's result.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import kotlin.jvm.functions.Function0;

public final class MainActivityFunction0 implements Function0 {
    public final MainActivity activity;
    public final int type;

    public MainActivityFunction0(MainActivity mainActivity, int i) {
        this.type = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Codes 0 to 4 each map to a distinct function across onCreate, createNavAdapter and
        // onViewCreated. Any other code, not just 5, goes to onViewCreated$lambda$8.
        switch (this.type) {
            case 0:
                return MainActivity.onCreate$lambda$0(this.activity);
            case 1:
                return MainActivity.createNavAdapter$lambda$1(this.activity);
            case 2:
                return MainActivity.onCreate$lambda$2(this.activity);
            case 3:
                return MainActivity.onCreate$lambda$4(this.activity);
            case 4:
                return MainActivity.onViewCreated$lambda$7(this.activity);
            default:
                return MainActivity.onViewCreated$lambda$8(this.activity);
        }
    }
}
