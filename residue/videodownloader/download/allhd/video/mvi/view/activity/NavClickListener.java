/*
 * A click listener whose only state is its type code. It forwards the clicked view to
 * DetailActivity.bindQueueItem$lambda$23 for code 0 and to HomeFragment.bindQueueItem$lambda$14
 * for any other code.
 */
package videodownloader.download.allhd.video.mvi.view.activity;

import android.view.View;

import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class NavClickListener implements View.OnClickListener {
    public final int type;

    public NavClickListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DetailActivity.bindQueueItem$lambda$23(view);
                return;
            default:
                HomeFragment.bindQueueItem$lambda$14(view);
                return;
        }
    }
}
