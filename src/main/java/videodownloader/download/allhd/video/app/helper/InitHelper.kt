/*
 * Starts the third-party SDKs through initAll: first the ByteDance AppLog event log, then the
 * TradPlus ad SDK, then Bugly crash reporting. AppLog is built from IdConst.VolcanicAppId and the
 * localized app name, with MAC, IMEI and OAID collection off, and its log output is sent to
 * logAppLogError. TradPlus finishes asynchronously and sets the public tradPlusIsInit flag, so
 * code that reads the flag can run before the SDK is ready.
 */
package videodownloader.download.allhd.video.app.helper

import android.content.Context
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.melvitix.tools.base.BaseExtension
import com.melvitix.tools.utils.SystemUtils
import com.melvitix.tools.utils.log
import com.tencent.bugly.crashreport.CrashReport
import com.tradplus.ads.open.TradPlusSdk
import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.IdConst

object InitHelper {
    private fun initBugly(context: Context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initAppLog(context: Context) {
        // 渠道
        SystemUtils.getChannel(context)
        // 应用名
        val appName = BaseExtension.getString(R.string.app_name_1)
        val config = InitConfig(IdConst.VolcanicAppId, appName)
        config.setUriConfig(0)
        config.autoStart = true
        config.isAutoTrackEnabled = false
        config.isAbEnable = false
        // Device identifier collection is off here and on the next two lines.
        config.isMacEnable = false
        config.isImeiEnable = false
        config.isOaidEnabled = false
        config.setTrackCrashType(1)
        config.isLogEnable = true

        // 启用日志
        config.logger = ILogger { message, throwable ->
            logAppLogError(message, throwable)
        }
        AppLog.setEncryptAndCompress(true)
        AppLog.init(context, config)
    }

    /**
     * Only the message is written, and any throwable passed in is dropped.
     */
    private fun logAppLogError(message: String, throwable: Throwable?) {
        "AppLog".log("$message ")
    }

    //是否已经初始化完毕
    var tradPlusIsInit = false

    private fun initTradPlus(context: Context) {
        // The listener is registered before initSdk so that an early completion still sets the
        // flag. Until it fires, tradPlusIsInit stays false.
        TradPlusSdk.setTradPlusInitListener {
            tradPlusIsInit = true
        }
        TradPlusSdk.initSdk(context, IdConst.TradPlusId)
    }

    /**
     * Runs the three initializers in a fixed order, and nothing stops repeated calls.
     */
    fun initAll(context: Context) {
        initAppLog(context)
        initTradPlus(context)
        initBugly(context)
    }
}
