/*
 * Holds app-wide shared state and fixed strings in one singleton: a finish flag, a list of
 * download strings, a weak handle to the main activity, a cached launcher bean, and download and
 * game name constants.
 */
package videodownloader.download.allhd.video.app.constent

import java.lang.ref.WeakReference
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.bean.LauncherResBean

object Const {
    var isFinishAll: Boolean = false
    /**
     * This is a plain mutable list with no locking, so callers on several threads must synchronize
     * access themselves.
     */
    val downloadPool = mutableListOf<String>()
    /**
     * A weak reference keeps this global from holding the activity in memory, so readers must
     * check both the field and get() for null.
     */
    var mainActivity: WeakReference<MainActivity>? = null

    const val DUName = "GTA5-bei"
    const val DU =
        "https://gta.net.ua/files/gta-5/android/GTAV-0.3-NoAd-gta.com.ua.apk"
    var launcherResBean: LauncherResBean? = null

    const val GTA5 = "GTA5-Mobile"
    const val TheGoldenBoy="The Golden Boy"
    const val HouseChores="House Chores"
    const val KellyFamily="Kelly’s Family"
    const val CampWithMom="Camp With Mom"
}
