/*
 * Starts activity T from the topmost non-finishing registered activity, with optional extras and a
 * shared-element transition named by the view's transitionName. When no activity is available it
 * starts nothing and returns null.
 */
@file:JvmName("ActivityUtilsKt")

package com.melvitix.tools.utils

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * 跳转页面
 */
inline fun <reified T : FragmentActivity> startActivity(bundle: Bundle? = null, sharedElement: View? = null): Unit? =
    ActivityUtils.getCurrentActivity()?.run {
        val intent = Intent(this, T::class.java)
        if (bundle != null) intent.putExtras(bundle)
        if (sharedElement != null) {
            this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, sharedElement.transitionName).toBundle())
        } else {
            this.startActivity(intent)
        }
    }
