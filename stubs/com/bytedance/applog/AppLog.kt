// Stand-in for ByteDance AppLog: there is no analytics server, so each event goes, with its JSON,
// to the logger of the config AppLog was started with.
package com.bytedance.applog

import android.content.Context
import org.json.JSONObject

object AppLog {
    private var config: InitConfig? = null
    private var encryptAndCompress = false

    @JvmStatic
    fun setEncryptAndCompress(enable: Boolean) {
        encryptAndCompress = enable
    }

    @JvmStatic
    fun init(context: Context, config: InitConfig) {
        this.config = config
    }

    @JvmStatic
    fun onEventV3(event: String, params: JSONObject?) {
        config?.logger?.log("$event ${params ?: JSONObject()}", null)
    }
}
