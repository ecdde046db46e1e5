// Stand-in for the TradPlus ad SDK: a native ad; every load fails with no fill, so there is never
// a nativeAd to show.
package com.tradplus.ads.open.nativead

import android.content.Context
import android.view.ViewGroup
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.LoadAdEveryLayerListener
import com.tradplus.ads.open.TPAd
import com.tradplus.ads.open.TradPlusSdk

class TPNative(context: Context, adUnitId: String) : TPAd(adUnitId) {
    private var listener: NativeAdListener? = null
    private var layerListener: LoadAdEveryLayerListener? = null

    /** A loaded native ad that can render itself into a layout. */
    abstract class TPCustomNativeAd : TPBaseAd() {
        abstract fun showAd(viewGroup: ViewGroup, layoutId: Int, sceneId: String?)
    }

    val nativeAd: TPCustomNativeAd? get() = null

    fun setAdListener(listener: NativeAdListener?) {
        this.listener = listener
    }

    fun setAllAdLoadListener(listener: LoadAdEveryLayerListener?) {
        layerListener = listener
    }

    fun loadAd() {
        val error = noFillError()
        layerListener?.onAdStartLoad(adUnitId)
        TradPlusSdk.noFill {
            layerListener?.onAdAllLoaded(false)
            listener?.onAdLoadFailed(error)
        }
    }
}
