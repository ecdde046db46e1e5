/*
 * Supplies a lazily computed value for a BaseActivity by forwarding invoke() to one of three
 * static initializers, passing the captured activity.
 */
package com.melvitix.tools.base;

import kotlin.jvm.functions.Function0;

public final class BaseActivityInvoker implements Function0 {
    // Selects which BaseActivity initializer is invoked.
    public final int kind;
    public final BaseActivity activity;

    public BaseActivityInvoker(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return BaseActivity.lazyBinding(this.activity);
            case 1:
                return BaseActivity.lazyDataStoreSync(this.activity);
            // Kind 0 yields the binding and kind 1 the sync data store; every other kind, not only
            // 2, falls through to lazyDataStore.
            default:
                return BaseActivity.lazyDataStore(this.activity);
        }
    }
}
