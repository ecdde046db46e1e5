// Stand-in for the TradPlus ad SDK: a rewarded video ad; every load fails with no fill.
package com.tradplus.ads.open.reward

import android.app.Activity
import android.content.Context
import com.tradplus.ads.open.TPAd
import com.tradplus.ads.open.TradPlusSdk

class TPReward(context: Context, adUnitId: String) : TPAd(adUnitId) {
    private var listener: RewardAdListener? = null

    fun setAdListener(listener: RewardAdListener?) {
        this.listener = listener
    }

    fun loadAd() {
        val error = noFillError()
        TradPlusSdk.noFill { listener?.onAdFailed(error) }
    }

    fun showAd(activity: Activity, sceneId: String?) {}
}
