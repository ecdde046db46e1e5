/*
 * On each invoke, returns the result of one of two static PlayerView lookups for the captured
 * view: lifecycleOf when type is 0 and lifecycleScopeOf for any other value. Nothing is cached
 * between calls.
 */
package videodownloader.download.allhd.video.mvi.view.weight.video;

public final class PlayerViewProvider implements kotlin.jvm.functions.Function0 {

    // Selects which PlayerView value is provided
    public final int type;
    public final videodownloader.download.allhd.video.mvi.view.weight.video.PlayerView view;

    public PlayerViewProvider(PlayerView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return PlayerView.lifecycleOf(view);
            default:
                return PlayerView.lifecycleScopeOf(view);
        }
    }
}
