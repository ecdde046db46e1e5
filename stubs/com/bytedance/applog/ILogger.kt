// Stand-in for ByteDance AppLog (not served by any registry): receives what AppLog logs.
package com.bytedance.applog

fun interface ILogger {
    fun log(message: String, throwable: Throwable?)
}
