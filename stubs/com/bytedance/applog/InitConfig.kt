// Stand-in for ByteDance AppLog: its start-up settings.
package com.bytedance.applog

/**
 * In this stub AppLog reads only logger; other settings are merely stored.
 */
class InitConfig(val appId: String, val channel: String) {
    private var uriConfig = 0
    var autoStart = false
    var isAutoTrackEnabled = true
    var isAbEnable = true
    var isMacEnable = true
    var isImeiEnable = true
    var isOaidEnabled = true
    private var trackCrashType = 0
    var isLogEnable = false
    var logger: ILogger? = null

    fun setUriConfig(uriConfig: Int) {
        this.uriConfig = uriConfig
    }

    fun setTrackCrashType(trackCrashType: Int) {
        this.trackCrashType = trackCrashType
    }
}
