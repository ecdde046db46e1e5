// Stand-in for the TradPlus ad SDK: splash events.
package com.tradplus.ads.open.splash

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd

/**
 * No-op splash callbacks; stubbed TPSplash only fires onAdLoadFailed.
 */
abstract class SplashAdListener {
    open fun onAdLoaded(tpAdInfo: TPAdInfo, tPBaseAd: TPBaseAd?) {}
    open fun onAdLoadFailed(tpAdError: TPAdError) {}
    open fun onAdImpression(tpAdInfo: TPAdInfo) {}
    open fun onAdClicked(tpAdInfo: TPAdInfo) {}
    open fun onAdClosed(tpAdInfo: TPAdInfo) {}
}
