// Stand-in for the TradPlus ad SDK: what every ad format shares. With no ad server, nothing
// becomes ready.
package com.tradplus.ads.open

import com.tradplus.ads.base.bean.TPAdError

abstract class TPAd(val adUnitId: String) {

    val isReady: Boolean get() = false

    protected fun noFillError() = TPAdError(NO_FILL, "no ad fill for $adUnitId: no ad server")

    fun onDestroy() {}

    companion object {
        const val NO_FILL = 12
    }
}
