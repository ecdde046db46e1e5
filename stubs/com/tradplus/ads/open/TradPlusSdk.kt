// Stand-in for the TradPlus ad SDK (not served by any registry). There is no ad server here:
// initSdk completes, and every ad load ends in the SDK's failure callback.
package com.tradplus.ads.open

import android.content.Context
import android.os.Handler
import android.os.Looper

object TradPlusSdk {

    fun interface TradPlusInitListener {
        fun onInitSuccess()
    }

    private var initListener: TradPlusInitListener? = null

    @JvmStatic
    fun setTradPlusInitListener(listener: TradPlusInitListener?) {
        initListener = listener
    }

    @JvmStatic
    fun initSdk(context: Context, appId: String) {
        Handler(Looper.getMainLooper()).post { initListener?.onInitSuccess() }
    }

    /** Hands a load failure to the caller on the main thread, as the SDK does. */
    internal fun noFill(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
