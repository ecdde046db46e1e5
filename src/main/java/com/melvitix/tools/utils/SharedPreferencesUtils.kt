/*
 * Holds one private SharedPreferences file named after the package. init must run before
 * preferences is read, or the lateinit access throws.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtils {

    lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
    }
}
