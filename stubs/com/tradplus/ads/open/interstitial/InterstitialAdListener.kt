// Stand-in for the TradPlus ad SDK: interstitial events.
package com.tradplus.ads.open.interstitial

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

/**
 * The TPInterstitial stub only ever calls onAdFailed; no other event fires.
 */
interface InterstitialAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo?)
    fun onAdFailed(tpAdError: TPAdError?)
    fun onAdImpression(tpAdInfo: TPAdInfo?)
    fun onAdVideoStart(tpAdInfo: TPAdInfo?)
    fun onAdVideoEnd(tpAdInfo: TPAdInfo?)
    fun onAdVideoError(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?)
    fun onAdClicked(tpAdInfo: TPAdInfo?)
    fun onAdClosed(tpAdInfo: TPAdInfo?)
}
