// Stand-in for the TradPlus ad SDK: native ad events.
package com.tradplus.ads.open.nativead

import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd

/**
 * No-op native callbacks; stubbed TPNative only fires onAdLoadFailed.
 */
abstract class NativeAdListener {
    open fun onAdLoaded(tpAdInfo: TPAdInfo?, tpBaseAd: TPBaseAd?) {}
    open fun onAdLoadFailed(tpAdError: TPAdError?) {}
    open fun onAdImpression(tpAdInfo: TPAdInfo?) {}
    open fun onAdClicked(tpAdInfo: TPAdInfo?) {}
    open fun onAdClosed(tpAdInfo: TPAdInfo?) {}
    open fun onAdShowFailed(tpAdError: TPAdError?, tpAdInfo: TPAdInfo?) {}
}
