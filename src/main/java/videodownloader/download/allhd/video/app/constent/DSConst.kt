/*
 * Shared key strings for stored values, so each write and later read of a value use the same key.
 */
package videodownloader.download.allhd.video.app.constent

object DSConst {
    const val GameJsonKey = "GameJsonKey"
    const val IsFinishAllKey = "IsFinishAllKey"
    const val RecommendJsonKey = "RecommendJsonKey"
    const val OriginIsDownLoadedKey = "OriginIsDownLoadedKey"
    const val TaskJsonKey = "TaskJsonKey"

}
