package videodownloader.download.allhd.video.mvi.view.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties, so fields added to
 * the body would not be carried.
 */
@Parcelize
data class NavigationBean(
    var defaultResIds: Int,
    var defaultSelectIds: Int,
    var defaultText: String,
): Parcelable
