/*
 * Reports analytics events through AppLog: each public function sends one fixed event name
 * (download as downloadType, taskClick as taskList, pageClick and pageShow under their own names)
 * and passes its parameters to uploadLog.
 */
package videodownloader.download.allhd.video.mvi.view.utils

import com.bytedance.applog.AppLog
import com.melvitix.tools.base.BaseExtension.asJson
import com.melvitix.tools.utils.log
import org.json.JSONObject

/**
 * 数据上报
 */
object VolcanoUtils {

    /**
     * Copies every pair into a JSONObject, logs its JSON form and sends it with onEventV3 under
     * the given event name.
     */
    private fun uploadLog(event: String, map: Map<String, String>) {
        val jsonObject = JSONObject()
        for ((key, value) in map) {
            jsonObject.put(key, value)
        }
        log("VolcanoUtils", jsonObject.asJson())
        AppLog.onEventV3(event, jsonObject)
    }

    /**
     * The pair overloads build a one-entry map and return it after reporting, while the map
     * overloads return Unit.
     */
    fun download(string: String, value: String) = mapOf(string to value)
        .apply {
            uploadLog("downloadType", this)
        }

    fun download(map: Map<String, String>) = map.run {
        uploadLog("downloadType", this)
    }

    fun pageClick(string: String, value: String) = mapOf(string to value)
        .apply {
            uploadLog("pageClick", this)
        }

    fun pageClick(map: Map<String, String>) = map.run {
        uploadLog("pageClick", this)
    }

    fun pageShow(string: String, value: String) = mapOf(string to value)
        .apply {
            uploadLog("pageShow", this)
        }

    fun pageShow(map: Map<String, String>) = map.run {
        uploadLog("pageShow", this)
    }

    fun taskClick(string: String, value: String) = mapOf(string to value)
        .apply {
            uploadLog("taskList", this)
        }

    fun taskClick(map: Map<String, String>) = map.run {
        uploadLog("taskList", this)
    }
}
