/*
 * Exposes three static two-argument helpers as one Function2, with kind choosing the helper and
 * invoke() casting both arguments to its parameter types.
 */
package com.melvitix.tools.utils;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;

import videodownloader.download.allhd.video.mvi.view.utils.TaskUtils;

public final class BinaryFunctionDispatcher implements Function2 {
    // Selects which static function the arguments are forwarded to.
    public final int kind;

    public BinaryFunctionDispatcher(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ActivityUtils.restartIfRecycled((FragmentActivity) first, (Bundle) second);
            case 1:
                return RetrofitUtils.createRetrofit((String) first, (OkHttpClient) second);
            // Every kind other than 0 and 1 reaches the cache-path helper, which, like kind 0,
            // expects a FragmentActivity first; kind 1 expects a String and an OkHttpClient.
            default:
                return TaskUtils.apkCachePath((FragmentActivity) first, (String) second);
        }
    }
}
