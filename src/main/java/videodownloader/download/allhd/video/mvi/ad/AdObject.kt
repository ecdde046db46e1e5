/*
 * Generic holder that pairs a loaded ad with its TradPlus info, a close callback and an optional
 * cleanup lambda.
 */
package videodownloader.download.allhd.video.mvi.ad

import com.tradplus.ads.base.bean.TPAdInfo

data class AdObject<T>(
    var adObject: T? = null,
    var adInfo: TPAdInfo? = null,
    var listener: Callback? = null,
    var destroy: (() -> Unit)? = null,
) {
    interface Callback {
        fun onClose() {

        }
    }

    inline fun <reified R> getAd(): R {
        // Reified cast to R. A null or mismatched adObject throws at the caller.
        return adObject as R
    }

    fun destroyAd(): AdObject<T> {
        // Does nothing when no destroy lambda is set, and returns this so calls can be chained.
        destroy?.invoke()
        return this
    }
}
