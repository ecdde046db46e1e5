/*
 * Binds the layout_test layout, which exposes no child views, so the binding only wraps and
 * returns its root ConstraintLayout.
 */
package com.melvitix.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvitix.tools.R;

public final class LayoutTestBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private LayoutTestBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutTestBinding bind(@NonNull View rootView) {
        // The check covers callers that ignore @NonNull: a null root throws NullPointerException
        // with message rootView here instead of failing later.
        if (rootView != null) {
            // Any non-null root that is not a ConstraintLayout throws ClassCastException.
            return new LayoutTestBinding((ConstraintLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static LayoutTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; attachToParent true with a null parent throws
        // NullPointerException below.
        View inflate = inflater.inflate(R.layout.layout_test, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
