/*
 * Acts as a click listener that forwards the clicked view and a captured position to the adapter's
 * item-click handler for kind 0, or to the home fragment's more-click handler otherwise.
 */
package com.melvitix.tools.base;

import android.view.View;

import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class ViewClickDispatcher implements View.OnClickListener {
    // Selects which click handler receives the event.
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * Parameters arrive as target, position, kind; both trailing values are int, so swapping them
     * still compiles but sends clicks to the wrong handler or position.
     */
    public ViewClickDispatcher(Object obj, int position, int kind) {
        this.kind = kind;
        this.target = obj;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseMultipleRecyclerViewAdapter.dispatchItemClick((BaseMultipleRecyclerViewAdapter) this.target, this.position, view);
                return;
            default:
                HomeFragment.onMoreClick((HomeFragment) this.target, this.position, view);
                return;
        }
    }
}
