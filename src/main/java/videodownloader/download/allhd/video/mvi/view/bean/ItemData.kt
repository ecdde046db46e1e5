/*
 * Parcelable entry held in HomeList.list.
 */
package videodownloader.download.allhd.video.mvi.view.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * All properties default, so ItemData() gives null texts, zero task fields and itemType 1.
 */
@Parcelize
data class ItemData(
    var icon: String? = null,
    var appName: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var desc: String? = null,
    var taskType: Int = 0,
    var taskStatus: Int = 0,
    var itemType: Int = 1,
    var downloadUrl: String? = null
) : Parcelable
