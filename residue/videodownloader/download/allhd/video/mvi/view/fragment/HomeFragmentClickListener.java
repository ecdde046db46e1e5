/*
 * Routes a view click to one of two static HomeFragment handlers, chosen by the integer fixed at
 * construction, and passes on the captured model, the fragment and the clicked view.
 */
package videodownloader.download.allhd.video.mvi.view.fragment;

import com.melvitix.tools.base.BaseMultipleModel;

public final class HomeFragmentClickListener implements android.view.View.OnClickListener {

    // Selects which HomeFragment click handler runs
    public final int type;
    public final com.melvitix.tools.base.BaseMultipleModel model;
    public final videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment fragment;

    public HomeFragmentClickListener(HomeFragment fragment, int type, BaseMultipleModel model) {
        this.type = type;
        this.model = model;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(android.view.View view) {
        // Only 0 selects the download handler; any other value, including negatives, falls through
        // to the task handler.
        switch (type) {
            case 0:
                HomeFragment.onDownloadClick(model, fragment, view);
                return;
            default:
                HomeFragment.onTaskClick(model, fragment, view);
                return;
        }
    }
}
