/*
 * Collects the ad unit ids by screen and format, plus the SDK app ids. InitHelper reads
 * VolcanicAppId for the log SDK and TradPlusId for the ad SDK.
 */
package videodownloader.download.allhd.video.app.constent

object IdConst {
    // 入口Id
    const val splashId = "YOUR_SPLASH_AD_ID"
    const val detailInterstitial = "YOUR_DETAIL_INTERSTITIAL_AD_ID"
    const val homeInterstitialId = "YOUR_HOME_INTERSTITIAL_AD_ID"
    const val homeVideoId = "YOUR_HOME_VIDEO_AD_ID"
    const val taskVideoId = "YOUR_TASK_VIDEO_AD_ID"
    const val splashVideoID = "YOUR_SPLASH_VIDEO_AD_ID"
    const val splashInterstitialID = "YOUR_SPLASH_INTERSTITIAL_AD_ID"

    const val nativeId = "YOUR_NATIVE_AD_ID"


    /**
     * Banner unit id for the TradPlus ad SDK.
     */
    const val tradPlusBannerId = "YOUR_TRADPLUS_BANNER_AD_ID"

    // 火山云日志平台的配置id
    const val VolcanicAppId = "YOUR_VOLCANIC_APP_ID"
    /**
     * App id passed to TradPlusSdk.initSdk in InitHelper.initTradPlus.
     */
    const val TradPlusId = "YOUR_TRADPLUS_APP_ID"
}
