/*
 * Bundles three HomeList sections into one value; it is not Parcelable itself.
 */
package videodownloader.download.allhd.video.mvi.view.bean

data class DataJson(var taskList: HomeList, var gameList: HomeList, var recommendList: HomeList)
