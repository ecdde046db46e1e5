// Stand-in for the TradPlus ad SDK: per-stage load events.
package com.tradplus.ads.open

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

interface LoadAdEveryLayerListener {
    fun onBiddingStart(p0: TPAdInfo?)
    fun onBiddingEnd(p0: TPAdInfo?, p1: TPAdError?)
    fun onAdAllLoaded(p0: Boolean)
    fun onAdIsLoading(p0: String?)
    fun onAdStartLoad(p0: String?)
    fun oneLayerLoaded(p0: TPAdInfo?)
    fun oneLayerLoadStart(p0: TPAdInfo?)
    fun oneLayerLoadFailed(p0: TPAdError?, p1: TPAdInfo?)
}
