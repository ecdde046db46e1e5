/*
 * Adapts twelve static one-argument functions to a single Function1 type, with the target chosen
 * by kind at construction. invoke() depends only on kind and its argument, so an instance keeps no
 * other state between calls.
 */
package com.melvitix.tools.base;

import android.content.Context;
import android.text.SpannableString;
import android.view.inputmethod.InputMethodSubtype;

import com.melvitix.tools.widget.span.SpanUtils;
import com.startapp.sdk.internal.x9;

import kotlin.jvm.functions.Function1;

import videodownloader.download.allhd.video.app.Application;
import videodownloader.download.allhd.video.mvi.view.activity.DetailActivity;
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity;
import videodownloader.download.allhd.video.mvi.view.fragment.AppFragment;
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment;
import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment;

public final class StaticFunctionDispatcher implements Function1 {
    // Selects which static function the argument is forwarded to.
    public final int kind;

    public StaticFunctionDispatcher(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each case casts obj to its target's parameter type, so callers must match the kind: 0
        // and 7 take a BaseMultipleRecyclerViewAdapter, 1 a SpannableString, 2 and 3 an
        // InputMethodSubtype, 4 and 5 a String, and 6, 8, 9 and 10 a BaseMultipleModel.
        switch (this.kind) {
            case 0:
                return BaseMultipleRecyclerViewAdapterKt.invokeAdapterInit((BaseMultipleRecyclerViewAdapter) obj);
            case 1:
                return SpanUtils.emptyBlock((SpannableString) obj);
            case 2:
                return x9.a((InputMethodSubtype) obj);
            case 3:
                return x9.b((InputMethodSubtype) obj);
            case 4:
                // Kinds 2 and 4 both call a method named a, and Java picks the overload from the
                // cast's static type, so the cast decides which one runs.
                return x9.a((String) obj);
            case 5:
                return DetailActivity.createTitleModel((String) obj);
            case 6:
                return DetailActivity.bindTitle((BaseMultipleModel) obj);
            case 7:
                return MainActivity.configureNavAdapter((BaseMultipleRecyclerViewAdapter) obj);
            case 8:
                return AppFragment.bindTitleModel((BaseMultipleModel) obj);
            case 9:
                return GameFragment.bindTitleItem((BaseMultipleModel) obj);
            case 10:
                return HomeFragment.bindTopItem((BaseMultipleModel) obj);
            // Any kind outside 0 to 10 treats obj as a Context.
            default:
                return Application.createSpringBackView((Context) obj);
        }
    }
}
