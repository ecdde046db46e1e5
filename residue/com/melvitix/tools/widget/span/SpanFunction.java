/*
 * Wraps one of two callbacks as a Kotlin Function1 so it can be passed where a one-argument
 * function is expected. The owner and index are captured at construction, and invoke supplies the
 * argument.
 */
package com.melvitix.tools.widget.span;

import android.text.SpannableString;

import com.melvitix.tools.base.BaseMultipleModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class SpanFunction implements Function1 {
    public final int mode;
    public final int index;
    /**
     * Held as Object because its real type depends on mode: a List in mode 0 and a HomeFragment
     * otherwise. A mismatched owner or argument throws ClassCastException in invoke.
     */
    public final Object owner;

    public SpanFunction(Object owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                int index = this.index;
                return SpanUtils.applyHighlights((List) this.owner, index,
                        (SpannableString) obj);
            default:
                int index2 = this.index;
                return HomeFragment.bindTitleModel((HomeFragment) this.owner,
                        index2, (BaseMultipleModel) obj);
        }
    }
}
