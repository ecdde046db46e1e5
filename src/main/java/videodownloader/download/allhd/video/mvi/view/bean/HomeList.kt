/*
 * A typed, optionally titled list of ItemData; Parcelize generates its Parcelable code.
 */
package videodownloader.download.allhd.video.mvi.view.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeList(var type: String, var title: String? = null, var list: List<ItemData>
) : Parcelable
