/*
 * Routes an Activity Result API callback to one of three static BaseActivity handlers, chosen by
 * kind and given the captured activity. The result's runtime type must match the handler: kind 0
 * takes a Boolean and kind 1 a Map, or the cast throws ClassCastException.
 */
package com.melvitix.tools.base;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class ActivityResultDispatcher implements ActivityResultCallback {
    // Selects which BaseActivity handler receives the result.
    public final int kind;
    public final BaseActivity activity;

    public ActivityResultDispatcher(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                BaseActivity.onPermissionResult(this.activity, (Boolean) obj);
                return;
            case 1:
                BaseActivity.onPermissionsResult(this.activity, (Map) obj);
                return;
            // Every kind other than 0 and 1, including negative values, goes to the ActivityResult
            // handler.
            default:
                BaseActivity.onActivityResult(this.activity, (ActivityResult) obj);
                return;
        }
    }
}
