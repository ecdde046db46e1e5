/*
 * Exposes two SpringLayout factories as a Kotlin no-argument function. Mode 0 returns the
 * lifecycle scope and any other mode returns the child helper, and each invoke calls the chosen
 * static method again.
 */
package com.melvitix.tools.widget.spring;

import kotlin.jvm.functions.Function0;

public final class SpringLayoutSupplier implements Function0 {
    public final int mode;
    public final SpringLayout layout;

    public SpringLayoutSupplier(SpringLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SpringLayout.createLifecycleScope(this.layout);
            default:
                return SpringLayout.createChildHelper(this.layout);
        }
    }
}
