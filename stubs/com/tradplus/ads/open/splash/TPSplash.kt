// Stand-in for the TradPlus ad SDK: a splash ad; every load fails with no fill.
package com.tradplus.ads.open.splash

import android.content.Context
import android.view.ViewGroup
import com.tradplus.ads.open.TPAd
import com.tradplus.ads.open.TradPlusSdk

class TPSplash(context: Context, adUnitId: String) : TPAd(adUnitId) {
    private var listener: SplashAdListener? = null

    fun setAdListener(listener: SplashAdListener?) {
        this.listener = listener
    }

    fun loadAd(container: ViewGroup?) {
        val error = noFillError()
        TradPlusSdk.noFill { listener?.onAdLoadFailed(error) }
    }

    fun showAd() {}
}
