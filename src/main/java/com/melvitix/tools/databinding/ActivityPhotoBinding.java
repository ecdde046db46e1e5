/*
 * Binds the activity_photo layout: inflate() builds the view tree, and bind() looks up the
 * RecyclerView, the plain View and the ViewPager by ID, keeping typed references beside the root
 * ConstraintLayout. The root also fills the cl field, so cl and getRoot() return the same view.
 */
package com.melvitix.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvitix.tools.R;

public final class ActivityPhotoBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout cl;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View v;
    @NonNull
    public final ViewPager vp;

    private ActivityPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout cl, @NonNull RecyclerView rv, @NonNull View v, @NonNull ViewPager vp) {
        this.rootView = rootView;
        this.cl = cl;
        this.rv = rv;
        this.v = v;
        this.vp = vp;
    }

    @NonNull
    public static ActivityPhotoBinding bind(@NonNull View rootView) {
        // The root is cast rather than looked up, so bind() throws ClassCastException if the
        // layout's root is not a ConstraintLayout.
        ConstraintLayout resId = (ConstraintLayout) rootView;
        // i tracks the ID being looked up, so the error names the first missing view; if rv is
        // found but v is not, i holds R.id.v when the throw runs.
        int i = R.id.rv;
        RecyclerView resId2 = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
        if (resId2 != null) {
            i = R.id.v;
            View findChildViewById = ViewBindings.findChildViewById(rootView, i);
            if (findChildViewById != null) {
                i = R.id.vp;
                ViewPager resId3 = (ViewPager) ViewBindings.findChildViewById(rootView, i);
                if (resId3 != null) {
                    return new ActivityPhotoBinding((ConstraintLayout) rootView, resId, resId2, findChildViewById, resId3);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply layout params without adding the view;
        // the add happens below, so attachToParent true with a null parent throws
        // NullPointerException.
        View inflate = inflater.inflate(R.layout.activity_photo, parent, false);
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
