/*
 * Declares a generic listener for ad lifecycle events. Every method has a default body that only
 * logs under the "AdLoadUtil" tag, so implementers override just the events they need.
 */
package videodownloader.download.allhd.video.mvi.ad.listener

import com.melvitix.tools.utils.log

import videodownloader.download.allhd.video.mvi.ad.AdObject

interface AdCallBack<T> {
    /**
     * Receives the loaded ad wrapped in AdObject, which may be null.
     */
    fun onAdLoadSuccess(ad: AdObject<T>?) {
        log("AdLoadUtil", "onAdLoadSuccess")
    }


    fun onAdVerify() {
        log("AdLoadUtil", "onAdVerify")
    }

    fun onVideoError(error: String?) {
        log("AdLoadUtil", error)
    }

    fun onAdShow() {
        log("AdLoadUtil", "onAdShow")
    }

    fun onAdLoadFailed(error: String?) {
        log("AdLoadUtil", error)
    }

    fun onAdClose() {
        log("AdLoadUtil", "onAdClose")
    }

    fun onAdLoadCache() {
        log("AdLoadUtil", "onVideoCache")
    }

    fun onVideoComplete() {
        log("AdLoadUtil", "onVideoComplete")
    }


    fun onSkip() {
        log("AdLoadUtil", "onSkip")
    }


    fun onAdClick() {
        log("AdLoadUtil", "onAdClick")
    }

}
