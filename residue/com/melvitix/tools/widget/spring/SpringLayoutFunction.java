/*
 * Adapts one of four static SpringLayout callbacks to a Kotlin Function1 that takes a View. The
 * layout, target, child view and spring-back view are fixed at construction. invoke passes them,
 * followed by its own argument, to the handler that mode selects.
 */
package com.melvitix.tools.widget.spring;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class SpringLayoutFunction implements Function1 {
    public final SpringBackView backView;
    public final SpringLayout layout;
    public final SpringLayout.Target target;
    public final View childView;
    /**
     * 0 selects onStayAfterSpringBackD, 1 selects A and 2 selects B. Any other value, negatives
     * included, selects C.
     */
    public final int mode;

    public SpringLayoutFunction(SpringLayout layout, SpringLayout.Target target, View childView, SpringBackView backView, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.target = target;
        this.childView = childView;
        this.backView = backView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                SpringBackView springBackView = this.backView;
                return SpringLayout.onStayAfterSpringBackD(this.layout,
                        this.target, this.childView, springBackView, (View) obj);
            case 1:
                SpringBackView springBackView2 = this.backView;
                return SpringLayout.onStayAfterSpringBackA(this.layout,
                        this.target, this.childView, springBackView2, (View) obj);
            case 2:
                SpringBackView springBackView3 = this.backView;
                return SpringLayout.onStayAfterSpringBackB(this.layout,
                        this.target, this.childView, springBackView3, (View) obj);
            // Every branch casts the argument to View, so passing any other non-null object throws
            // ClassCastException before a handler runs.
            default:
                SpringBackView springBackView4 = this.backView;
                return SpringLayout.onStayAfterSpringBackC(this.layout,
                        this.target, this.childView, springBackView4, (View) obj);
        }
    }
}
