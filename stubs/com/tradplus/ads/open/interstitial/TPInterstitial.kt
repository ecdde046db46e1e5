// Stand-in for the TradPlus ad SDK: an interstitial ad; every load fails with no fill.
package com.tradplus.ads.open.interstitial

import android.app.Activity
import android.content.Context
import com.tradplus.ads.open.TPAd
import com.tradplus.ads.open.TradPlusSdk

class TPInterstitial(context: Context, adUnitId: String) : TPAd(adUnitId) {
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        val error = noFillError()
        TradPlusSdk.noFill { listener?.onAdFailed(error) }
    }

    fun showAd(activity: Activity, sceneId: String?) {}
}
