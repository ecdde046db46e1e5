// Stand-in for the TradPlus ad SDK: per-stage load events.
package com.tradplus.ads.open

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

/**
 * Only onAdStartLoad and onAdAllLoaded(false) are called by the TPNative stub.
 */
interface LoadAdEveryLayerListener {
    fun onBiddingStart(tpAdInfo: TPAdInfo?)
    fun onBiddingEnd(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?)
    fun onAdAllLoaded(isSuccess: Boolean)
    fun onAdIsLoading(adUnitId: String?)
    fun onAdStartLoad(adUnitId: String?)
    fun oneLayerLoaded(tpAdInfo: TPAdInfo?)
    fun oneLayerLoadStart(tpAdInfo: TPAdInfo?)
    fun oneLayerLoadFailed(tpAdError: TPAdError?, tpAdInfo: TPAdInfo?)
}
