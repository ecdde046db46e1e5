/*
 * Parcelable holder of two Int icon values and two strings; every argument is required.
 */
package videodownloader.download.allhd.video.mvi.view.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LauncherResBean(
    var bannerIcon: Int,
    var originApkDownUrl: String,
    var originName: String,
    var logoIcon: Int
) : Parcelable
