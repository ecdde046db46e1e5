/*
 * Gives one entry point for loading TradPlus interstitial, rewarded, native and splash ads,
 * handing each request and its activity and callback to TradPlusLoadUtils. Results reach callers
 * only through the AdCallBack they pass in. showNative then renders a native ad obtained that way
 * into a container.
 */
package videodownloader.download.allhd.video.mvi.ad.manager

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.nativead.TPNative
import com.tradplus.ads.open.reward.TPReward
import com.tradplus.ads.open.splash.TPSplash

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.mvi.ad.TradPlusLoadUtils
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack

object AdManager {
    private val isDeBug = false
    fun getInterstitialAd(
        activity: FragmentActivity,
        adId: String,
        callBack: AdCallBack<TPInterstitial>? = null
    ) {
        TradPlusLoadUtils.loadInterstitial(activity, adId, callBack)
    }

    fun getVideoAd(activity: FragmentActivity, adId: String, callBack: AdCallBack<TPReward>) {
        TradPlusLoadUtils.loadVideo(activity, adId, callBack)
    }

    fun getNativeAd(activity: FragmentActivity, adId: String, callBack: AdCallBack<TPNative>) {
        TradPlusLoadUtils.loadNative(activity, adId, callBack)
    }

    /**
     * Does nothing when the ad is null or not ready, so the container's visibility and children
     * stay untouched. Otherwise it clears the container before showing, so a new ad does not stack
     * on an earlier one.
     */
    fun showNative(viewGroup: ViewGroup, tpAd: TPNative?) {
        if (tpAd != null && tpAd.isReady) {
            viewGroup.visibility = View.VISIBLE
            viewGroup.removeAllViews()
            tpAd.nativeAd?.showAd(viewGroup, R.layout.tp_native_ad_list_item,"")
        }
    }

    fun splashAd(
        activity: FragmentActivity,
        viewGroup: ViewGroup,
        callBack: AdCallBack<TPSplash>? = null
    ) {
        TradPlusLoadUtils.loadSplash(activity, viewGroup, callBack)
    }
}
