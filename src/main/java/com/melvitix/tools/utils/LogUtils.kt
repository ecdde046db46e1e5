package com.melvitix.tools.utils

import android.util.Log

private const val TAG = "melvitix"

fun log(msg: String?) {
    Log.d(TAG, msg.toString())
}

fun log(tag: String, msg: String?) {
    Log.d(tag, msg.toString())
}

/**
 * "msg".log() logs the string itself; "tag".log(msg) logs msg under that tag.
 */
@JvmName("logString")
fun String.log(msg: String? = null) {
    if (msg == null) Log.d(TAG, this) else Log.d(this, msg)
}
