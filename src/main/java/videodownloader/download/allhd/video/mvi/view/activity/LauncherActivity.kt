/*
 * Runs the launch screen: it picks the logo and icon alias from a stored flag, waits for the ad
 * SDK to start, then loads a splash, a reward and an interstitial ad at the same time. The ads are
 * shown one after another through their callbacks. A finished splash starts showVideo, a finished
 * reward ad starts showInterstitial, and a failed or closed interstitial calls skipMain, which
 * opens the next screen and finishes this one. The three status fields are shared by these
 * callbacks and the polling coroutines, so each step waits on the ones before it.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import coil.load

import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.log
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.reward.TPReward
import com.tradplus.ads.open.splash.TPSplash

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.DSConst
import videodownloader.download.allhd.video.app.helper.InitHelper
import videodownloader.download.allhd.video.databinding.ActivityLauncherBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.utils.LauncherIconUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

class LauncherActivity : BaseActivity<ActivityLauncherBinding>() {

    override val inflate: (LayoutInflater) -> ActivityLauncherBinding = ActivityLauncherBinding::inflate

    private var splashAd: TPSplash? = null
    private var videoAd: TPReward? = null
    private var interstitialAd: TPInterstitial? = null

    /**
     * 0 means no callback has arrived yet. The show loops read > 0 as "settled" and > 1 as "failed
     * or closed".
     */
    private var splashStatus: Int = 0 // SUCCESS 1 FAILED 2 CLOSE 3
    private var videoAdStatus: Int = 0 // SUCCESS 1 FAILED 2 CLOSE 3
    private var interstitialAdStatus: Int = 0 // SUCCESS 1 FAILED 2 CLOSE 3

    override fun init() {
        VolcanoUtils.pageShow("showType" ,"LauncherActivity")
        initIcon()

        lifecycleScope.launch{
            // Polls the SDK init flag up to 11 times, 200 ms apart, so about 2 s in all. If it
            // never turns true, no ad is requested and the user moves on to the next screen.
            for (i in 0 .. 10){
                log("AdLoadUtil init ${InitHelper.tradPlusIsInit}")
                if (InitHelper.tradPlusIsInit) {
                    log("AdLoadUtil******** init success ${InitHelper.tradPlusIsInit}")

                    // All three loads start together. Only the splash is shown from its own
                    // callback; the other two are shown later by the show loops, when their turn
                    // comes.
                    getSplashAdAndShow()
                    loadVideo()
                    loadInterstitial()

                    return@launch
                }
                delay(200)
            }
            skipMain()
        }

        // This runs right after the coroutine is started, not after polling, because launch does
        // not block. It logs the flag as it is at that moment.
        log("AdLoadUtil init ${InitHelper.tradPlusIsInit}")
    }

    private fun getSplashAdAndShow() {
        AdManager.splashAd(activity, binding.cl, object : AdCallBack<TPSplash> {
            override fun onAdLoadSuccess(adObject: AdObject<TPSplash>?) {
                log("AdLoadUtil splashAd onAdLoadSuccess")
                splashStatus = 1
                splashAd = adObject?.adObject

                // If the loaded splash is not ready, nothing is shown here, and showVideo only
                // starts from the fail or close callback.
                if (splashAd?.isReady == true) {
                    splashAd?.showAd()
                }
            }

            override fun onAdLoadFailed(error: String?) {
                log("AdLoadUtil splashAd onAdLoadFailed $error")
                splashStatus = 2
                showVideo()
            }

            override fun onAdClose() {
                log("AdLoadUtil splashAd onAdClose")
                splashStatus = 3
                showVideo()
            }

        })
    }

    private fun initIcon() {
        // Reads the stored flag synchronously; a missing value counts as false.
        val isDownLoaded = dataStoreSync.get(getPreferences(DSConst.OriginIsDownLoadedKey).boolean) ?: false
        // If the flag is set, the bundled launcher icon is used with alias flag true. Otherwise
        // the logo comes from Const.launcherResBean, read null-safely, with alias flag false.
        if (isDownLoaded) {
            binding.iv.load(R.mipmap.icon_launcher)
            LauncherIconUtils.setAlias(this, true)
        } else {
            binding.iv.load(Const.launcherResBean?.logoIcon)
            LauncherIconUtils.setAlias(this, false)
        }
    }

    override fun setListeners() {
    }

    override fun onClick(v: View?) {
    }

    private fun loadInterstitial() {
        // Success only stores the ad, and showInterstitial shows it later. Failure or close goes
        // straight to skipMain.
        AdManager.getInterstitialAd(activity, "3E7A2CD57197F5343DCE54EBA06B2269", object : AdCallBack<TPInterstitial>{
            override fun onAdLoadSuccess(adObject: AdObject<TPInterstitial>?) {
                log("AdLoadUtil loadInterstitial onAdLoadSuccess")
                interstitialAd = adObject?.adObject
                interstitialAdStatus = 1
            }

            override fun onAdLoadFailed(error: String?) {
                log("AdLoadUtil loadInterstitial onAdLoadFailed $error")
                interstitialAdStatus = 2
                skipMain()
            }

            override fun onAdClose() {
                log("AdLoadUtil loadInterstitial onAdClose")
                interstitialAdStatus = 3
                skipMain()
            }

        })
    }

    private fun loadVideo() {
        // onVideoError, onAdLoadFailed and onAdClose all hand over to showInterstitial, so the
        // next step starts however the reward ad ends.
        AdManager.getVideoAd(activity, "6F3B027E553FAD0ADC8785FA76EEC445", object : AdCallBack<TPReward> {
            override fun onAdLoadSuccess(adObject: AdObject<TPReward>?) {
                log("AdLoadUtil loadVideo onAdLoadSuccess")
                videoAdStatus = 1
                videoAd = adObject?.adObject

            }

            override fun onVideoError(error: String?) {
                log("AdLoadUtil loadVideo onVideoError $error")
                videoAdStatus = 2
                showInterstitial()
            }

            override fun onAdLoadFailed(error: String?) {
                log("AdLoadUtil loadVideo onAdLoadFailed $error")
                videoAdStatus = 2
                showInterstitial()
            }

            override fun onAdClose() {
                log("AdLoadUtil loadVideo onAdClose")
                videoAdStatus = 3
                showInterstitial()
            }

        })
    }

    private fun showVideo() {
        lifecycleScope.launch {
            var success = true
            while (success) {
                log("AdLoadUtil showVideo videoAdStatus = $videoAdStatus  splashStatus $splashStatus")
                // Checks every 200 ms. Example: splash closed (3) and video loaded (1) pass this
                // check, but the loop keeps going until isReady is true, and only a show ends it.
                if (videoAdStatus > 0 && splashStatus > 1) {
                    if (videoAd?.isReady == true) {
                        log("AdLoadUtil  ****** videoAd show")
                        videoAd?.showAd(activity, null)
                        success = false
                    }
                }
                delay(200)
            }
        }

    }

    private fun showInterstitial() {
        lifecycleScope.launch {
            var success = true
            while (success) {
                log("AdLoadUtil showInterstitial interstitialAdStatus = $interstitialAdStatus splashStatus $splashStatus interstitialAdStatus = $interstitialAdStatus")
                // Waits until both video and splash are finished (failed or closed). Unlike
                // showVideo, the loop stops once these hold even if the interstitial is not ready;
                // a loaded ad that is not ready is then not shown and the user moves on.
                if (interstitialAdStatus > 0 && videoAdStatus > 1 && splashStatus > 1) {
                    if (interstitialAd?.isReady == true) {
                        log("AdLoadUtil  ****** interstitialAd show")
                        interstitialAd?.showAd(activity, null)
                    } else if (interstitialAdStatus == 1) {
                        skipMain()
                    }
                    success = false
                }
                delay(200)
            }
        }

    }

    private fun skipMain() {
        // Goes to SplashActivity when the bean's originName equals Const.GTA5, and otherwise to
        // MainActivity.
        if (Const.launcherResBean?.originName == Const.GTA5) {
            // The intent is started from whatever activity ActivityUtils reports as current, not
            // necessarily this one. This screen then finishes either way.
            val currentActivity: Context? = ActivityUtils.getCurrentActivity()
            currentActivity?.startActivity(Intent(currentActivity, SplashActivity::class.java))
        } else {
            val currentActivity: Context? = ActivityUtils.getCurrentActivity()
            currentActivity?.startActivity(Intent(currentActivity, MainActivity::class.java))
        }
        finish()
        log("AdLoadUtil  ****** skipMain")
    }

    override fun onDestroy() {
        // Releases any ad objects held before the base class tears down; fields still null are
        // skipped.
        splashAd?.onDestroy()
        interstitialAd?.onDestroy()
        videoAd?.onDestroy()
        log("AdLoadUtil  ****** onDestroy")
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The first back press (repeatCount 0) is consumed, so back does not leave this screen.
        // Repeats from a held key go to the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            true
        } else super.onKeyDown(keyCode, event)
    }

}
