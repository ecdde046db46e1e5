/*
 * Defers one of two calls as a no-argument function, holding the receiver and argument untyped
 * until invoke() casts them to the target's parameter types.
 */
package com.melvitix.tools.base;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class BaseInvokeDispatcher implements Function0 {
    // Selects which static function the captured values are forwarded to.
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public BaseInvokeDispatcher(Object receiver, Object argument, int i) {
        this.kind = i;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BasePresentation.invokeInflate((Function1) this.receiver, (BasePresentation) this.argument);
            // Any kind other than 0 needs a HomeFragment receiver and a BaseMultipleModel
            // argument; kind 0 needs a Function1 and a BasePresentation, or the cast throws
            // ClassCastException.
            default:
                return HomeFragment.runTask((HomeFragment) this.receiver, (BaseMultipleModel) this.argument);
        }
    }
}
