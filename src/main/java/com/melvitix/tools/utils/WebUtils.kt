/*
 * On Android P and later, sets the WebView data directory suffix to the process name when it
 * differs from the package name.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView

object WebUtils {

    fun setDataDirectorySuffix(context: Context) = AppUtils.getProcessName(context)?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (context.packageName != it) WebView.setDataDirectorySuffix(it)
        }
    }
}
