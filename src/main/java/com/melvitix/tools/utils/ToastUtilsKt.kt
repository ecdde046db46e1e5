/*
 * Top-level shortcut that forwards to ToastUtils.show; Java code calls it as ToastUtilsKt.toast.
 */
@file:JvmName("ToastUtilsKt")

package com.melvitix.tools.utils

import android.widget.Toast

fun toast(
    text: CharSequence?,
    duration:Int = Toast.LENGTH_SHORT,
    onCustomize: ((toast: Toast, duration: Int, text: CharSequence) -> Toast?)? = null
) {
    ToastUtils.show(text, duration, onCustomize)
}
