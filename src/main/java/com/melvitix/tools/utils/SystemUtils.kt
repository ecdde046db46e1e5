package com.melvitix.tools.utils

import android.content.Context
import android.content.pm.PackageManager

object SystemUtils {

    /**
     * The install channel from the manifest meta-data "CHANNEL", or "" when there is none.
     */
    fun getChannel(context: Context): String {
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get("CHANNEL")?.toString() ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
