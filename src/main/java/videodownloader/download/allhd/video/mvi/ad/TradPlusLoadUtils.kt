/*
 * Loads TradPlus interstitial, native, splash and rewarded ads and turns each SDK listener into
 * calls on the app's AdCallBack. Every loader follows one pattern: it creates an empty AdObject
 * holder and the SDK ad, registers a listener, then starts the load. On success the holder gets
 * the SDK's TPAdInfo plus the ad instance itself and goes to onAdLoadSuccess, so the caller can
 * show it later. Impression, click and close events map to onAdShow, onAdClick and onAdClose, and
 * results arrive asynchronously, never as a return value.
 */
package videodownloader.download.allhd.video.mvi.ad

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.melvitix.tools.utils.log
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.LoadAdEveryLayerListener
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward
import com.tradplus.ads.open.splash.SplashAdListener
import com.tradplus.ads.open.splash.TPSplash
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack

/**
 * Apart from the log tag there are no fields, so each call builds its own holder and listener and
 * calls share no state.
 */
object TradPlusLoadUtils {
    private const val TAG = "AdLoadUtil"

    /**
     * 插屏广告加载
     */
    fun loadInterstitial(
        activity: FragmentActivity,
        adId: String,
        callBack: AdCallBack<TPInterstitial>?
    ) {

        // One holder per call, captured by the listener; it stays empty until onAdLoaded fills it,
        // so it is usable only after onAdLoadSuccess.
        val adObject = AdObject<TPInterstitial>()

        val interstitial = TPInterstitial(activity, adId)
        interstitial.setAdListener(object : InterstitialAdListener {
            override fun onAdLoaded(tpAdInfo: TPAdInfo?) {
                //广告加载完成回调
                adObject.adInfo = tpAdInfo
                // The stored object is the same TPInterstitial that was loaded, whose listener
                // keeps forwarding impression, click and close events after it is shown.
                adObject.adObject = interstitial
                callBack?.onAdLoadSuccess(adObject)
            }

            // Only the SDK message is forwarded; a null error passes null to the callback.
            override fun onAdFailed(tpAdError: TPAdError?) {
                //广告加载失败回调
                callBack?.onAdLoadFailed(tpAdError?.errorMsg)
            }

            override fun onAdImpression(tpAdInfo: TPAdInfo?) {
                //广告展示回调
                callBack?.onAdShow()
            }

            // Video start, end and error events are ignored here, unlike loadVideo, which forwards
            // playback errors.
            override fun onAdVideoStart(tpAdInfo: TPAdInfo?) {
                //广告开播回调
            }

            override fun onAdVideoEnd(tpAdInfo: TPAdInfo?) {
                //广告播放结束回调
            }

            override fun onAdVideoError(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?) {
                //广告播放错误回调
            }

            override fun onAdClicked(tpAdInfo: TPAdInfo?) {
                //广告点击回调
                callBack?.onAdClick()
            }

            override fun onAdClosed(tpAdInfo: TPAdInfo?) {
                //广告关闭回调
                callBack?.onAdClose()
            }
        })
        // The listener is set before loadAd so the load result reaches it; a null callBack still
        // loads the ad but drops every event.
        interstitial.loadAd()
    }

    /**
     * 信息流广告加载
     */
    fun loadNative(activity: FragmentActivity, adId: String, callBack: AdCallBack<TPNative>?) {

        val adObject = AdObject<TPNative>()

        val tpn = TPNative(activity, adId)
        tpn.setAdListener(object : NativeAdListener() {
            override fun onAdImpression(tpAdInfo: TPAdInfo?) {
                callBack?.onAdShow()
            }

            override fun onAdClicked(tpAdInfo: TPAdInfo?) {
                callBack?.onAdClick()
            }

            override fun onAdClosed(tpAdInfo: TPAdInfo?) {
                callBack?.onAdClose()
            }


            //广告加载失败回调
            override fun onAdLoadFailed(tpAdError: TPAdError?) {
                super.onAdLoadFailed(tpAdError)
                // Builds the message by plain concatenation: errorCode 3 with message "timeout"
                // gives "errorCode3 errorMsgtimeout ", and a null error gives "errorCodenull
                // errorMsgnull ".
                callBack?.onAdLoadFailed("errorCode" + tpAdError?.errorCode + " errorMsg" + tpAdError?.errorMsg + " ")
            }

            //广告渲染成功回调
            //TPAdInfo 广告信息对象
            //TPBaseAd广告对象
            override fun onAdLoaded(tpAdInfo: TPAdInfo?, tpBaseAd: TPBaseAd?) {
                super.onAdLoaded(tpAdInfo, tpBaseAd)
                adObject.adInfo = tpAdInfo
                // The holder keeps the TPNative wrapper, not the TPBaseAd passed to this method.
                adObject.adObject = tpn
                callBack?.onAdLoadSuccess(adObject)
            }

            //广告渲染失败回调
            override fun onAdShowFailed(tpAdError: TPAdError?, tpAdInfo: TPAdInfo?) {
                super.onAdShowFailed(tpAdError, tpAdInfo)
                // A render failure takes the same onAdLoadFailed path with the same message
                // format, so the caller cannot tell it from a load failure.
                callBack?.onAdLoadFailed("errorCode" + tpAdError?.errorCode + " errorMsg" + tpAdError?.errorMsg + " ")
            }
        })
        //各加载阶段仅打印日志
        tpn.setAllAdLoadListener(object : LoadAdEveryLayerListener {
            override fun onBiddingStart(tpAdInfo: TPAdInfo?) {
                log(TAG, "onAdAllLoaded = " + tpAdInfo)
            }

            override fun onBiddingEnd(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?) {
                log(TAG, "onAdAllLoaded = " + tpAdInfo)
            }

            // Even isSuccess false only writes a log line; the caller hears of failure only
            // through onAdLoadFailed or onAdShowFailed.
            override fun onAdAllLoaded(isSuccess: Boolean) {
                log(TAG, "onAdAllLoaded = " + isSuccess)
            }

            override fun onAdIsLoading(adUnitId: String?) {
                log(TAG, "onAdAllLoaded = " + adUnitId)
            }

            override fun onAdStartLoad(adUnitId: String?) {
                log(TAG, "onAdAllLoaded = " + adUnitId)
            }

            override fun oneLayerLoaded(tpAdInfo: TPAdInfo?) {
                log(TAG, "onAdAllLoaded = " + tpAdInfo)
            }

            override fun oneLayerLoadStart(tpAdInfo: TPAdInfo?) {
                log(TAG, "onAdAllLoaded = " + tpAdInfo)
            }

            override fun oneLayerLoadFailed(tpAdError: TPAdError?, tpAdInfo: TPAdInfo?) {
                log(TAG, "errorCode = ${tpAdError?.errorCode} errorMsg = ${tpAdError?.errorMsg}")
            }

        })
        // Both listeners are attached before the load starts, so stage logs and the final result
        // all come from this call.
        tpn.loadAd()

    }

    /**
     * 开屏广告加载
     */
    fun loadSplash(
        activity: FragmentActivity,
        viewGroup: ViewGroup,
        callBack: AdCallBack<TPSplash>?
    ) {
        val adObject = AdObject<TPSplash>()

        // The splash unit id is fixed in code instead of being a parameter as in the other
        // loaders.
        val splash = TPSplash(activity, "YOUR_TRADPLUS_SPLASH_AD_ID")
        // An exception while attaching the listener is only logged, and loading still goes ahead
        // below.
        try {
            splash.setAdListener(object : SplashAdListener() {
                override fun onAdLoaded(tpAdInfo: TPAdInfo, tPBaseAd: TPBaseAd?) {
                    adObject.adInfo = tpAdInfo
                    adObject.adObject = splash
                    callBack?.onAdLoadSuccess(adObject)
                }

                // The splash listener's parameters are non-null, so the message is read without a
                // safe call.
                override fun onAdLoadFailed(tpAdError: TPAdError) {
                    callBack?.onAdLoadFailed(tpAdError.errorMsg)
                }

                override fun onAdImpression(tpAdInfo: TPAdInfo) {
                    callBack?.onAdShow()
                }

                override fun onAdClicked(tpAdInfo: TPAdInfo) {
                    callBack?.onAdClick()
                }

                override fun onAdClosed(tpAdInfo: TPAdInfo) {
                    callBack?.onAdClose()
                }

            })
        } catch (e: Exception) {
            log("$TAG *******${e.message}")
        }
        // Unlike the other loaders, the container passed in is handed to loadAd itself.
        splash.loadAd(viewGroup)
    }

    /**
     * 激励视频加载
     */
    fun loadVideo(activity: FragmentActivity, adId: String, callBack: AdCallBack<TPReward>?) {
        val adObject = AdObject<TPReward>()

        val reward = TPReward(activity, adId)
        reward.setAdListener(object : RewardAdListener {
            override fun onAdLoaded(tpAdInfo: TPAdInfo?) {
                adObject.adInfo = tpAdInfo
                adObject.adObject = reward
                callBack?.onAdLoadSuccess(adObject)
            }

            //广告加载失败
            override fun onAdFailed(tpAdError: TPAdError?) {
                callBack?.onAdLoadFailed(tpAdError?.errorMsg)
            }

            //广告展示
            override fun onAdImpression(tpAdInfo: TPAdInfo?) {
                callBack?.onAdShow()
            }

            override fun onAdVideoStart(tpAdInfo: TPAdInfo?) {}
            override fun onAdVideoEnd(tpAdInfo: TPAdInfo?) {}

            //广告播放失败
            override fun onAdVideoError(tpAdInfo: TPAdInfo?, tpAdError: TPAdError?) {
                // Playback errors go to onVideoError rather than onAdLoadFailed, so load and
                // playback failures reach different callback methods.
                callBack?.onVideoError(tpAdError?.errorMsg)
            }

            override fun onAdClicked(tpAdInfo: TPAdInfo?) {
                callBack?.onAdClick()
            }

            //广告关闭回调
            override fun onAdClosed(tpAdInfo: TPAdInfo?) {
                callBack?.onAdClose()
            }

            //广告完成回调   广告验证
            override fun onAdReward(tpAdInfo: TPAdInfo?) {
                // This is the only place onAdVerify is called, so reward handling in the caller
                // depends on this event rather than on onAdClose.
                callBack?.onAdVerify()
            }
        })
        // The method returns nothing; success, failure and reward all arrive later through the
        // listener above.
        reward.loadAd()
    }
}
