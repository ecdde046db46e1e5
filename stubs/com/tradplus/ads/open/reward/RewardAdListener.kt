// Stand-in for the TradPlus ad SDK: rewarded video events.
package com.tradplus.ads.open.reward

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo

/**
 * Rewarded video callbacks; stubbed TPReward only ever fires onAdFailed.
 */
interface RewardAdListener {
    fun onAdLoaded(tpAdInfo: TPAdInfo?)
    fun onAdFailed(tpAdError: TPAdError?)
    fun onAdImpression(tpAdInfo: TPAdInfo?)
    fun onAdVideoStart(tpAdInfo: TPAdInfo?)
    fun onAdVideoEnd(tpAdInfo: TPAdInfo?)
    fun onAdVideoError(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?)
    fun onAdClicked(tpAdInfo: TPAdInfo?)
    fun onAdClosed(tpAdInfo: TPAdInfo?)
    fun onAdReward(tpAdInfo: TPAdInfo?)
}
