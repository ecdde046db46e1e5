/*
 * Binds the item_photo layout, a ConstraintLayout root holding one PhotoView with ID iv; inflate()
 * creates the views and bind() finds the PhotoView and wraps both.
 */
package com.melvitix.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvitix.tools.R;
import com.melvitix.tools.widget.photo.PhotoView;

public final class ItemPhotoBinding implements ViewBinding {
    @NonNull
    public final PhotoView iv;
    @NonNull
    private final ConstraintLayout rootView;

    private ItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView iv) {
        this.rootView = rootView;
        this.iv = iv;
    }

    @NonNull
    public static ItemPhotoBinding bind(@NonNull View rootView) {
        // The lookup searches beneath the root; a layout lacking iv yields null, and the exception
        // below names the missing resource.
        PhotoView resId = (PhotoView) ViewBindings.findChildViewById(rootView, R.id.iv);
        if (resId != null) {
            // The root is cast without a check, so a layout with any other root type throws
            // ClassCastException here.
            return new ItemPhotoBinding((ConstraintLayout) rootView, resId);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv)));
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; attachToParent decides below, and true with a
        // null parent throws NullPointerException.
        View inflate = inflater.inflate(R.layout.item_photo, parent, false);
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
