package videodownloader.download.allhd.video.mvi.view.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WebBean(
    var url: String? = "",
    var title: String? = "",
    var task: ItemData? = null
): Parcelable
