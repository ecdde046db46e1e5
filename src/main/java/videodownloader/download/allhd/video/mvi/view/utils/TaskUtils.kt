/*
 * Carries out list tasks of two kinds: type 1 downloads an APK into the external cache and starts
 * its install, and type 2 opens the task's URL in another activity and waits for it to return.
 * Downloads are deduplicated by app name through the shared Const.downloadPool, which every
 * outcome path clears again. Each start, success and failure is reported through
 * VolcanoUtils.pageShow. finishTask then updates the task list stored as JSON in the data store,
 * and posts TASK_FINISH_ALL once no task is left open.
 */
package videodownloader.download.allhd.video.mvi.view.utils

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseExtension.getString
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.AppUtils
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.DownloadManager
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.log
import com.melvitix.tools.utils.toast
import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.DSConst
import videodownloader.download.allhd.video.app.constent.EventCode
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import java.io.File

object TaskUtils {

    /**
     * Entry point for a task tap: only tasks whose taskStatus is 0 run; any other status, such as
     * the 1 written by finishTask, just shows the task_finish toast. A taskType other than 1 or 2
     * does nothing.
     */
    fun executeTask(
        activity: FragmentActivity,
        data: ItemData,
        downloadFinishCallBack: ((Boolean) -> Unit)? = null,
        skipWebCallBack: (() -> Unit)? = null
    ) {
        if (data.taskStatus != 0) {
            toast(getString(R.string.task_finish))
            return
        }

        when (data.taskType) {
            1 -> {
                download(
                    data.appName.toString(),
                    data.downloadUrl.toString(),
                    downloadFinishCallBack
                )
            }

            2 -> {
                skipWebActivity(activity, data, skipWebCallBack)
            }
        }
    }

    /**
     * Opens downloadUrl with ACTION_VIEW through BaseActivity's callback form of
     * startActivityForResult, so the activity passed in must be a BaseActivity; the callback fires
     * on return whatever the result code or data.
     */
    private fun skipWebActivity(
        activity: FragmentActivity,
        data: ItemData,
        skipWebCallBack: (() -> Unit)? = null
    ) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(data.downloadUrl))
        (activity as BaseActivity<*>).startActivityForResult(intent) { _, _, _ ->
            skipWebCallBack?.invoke()
        }
    }

    /**
     * The name goes into the pool before the remote length is fetched and leaves it on reuse,
     * success and failure, so a second tap during a running download only shows the downloading
     * toast; taskFinishCallBack gets true once install is started, false on failure.
     */
    fun download(
        appName: String,
        downloadUrl: String,
        taskFinishCallBack: ((Boolean) -> Unit)? = null
    ) {
        // Downloads run on the main activity's lifecycleScope, not on the activity that started
        // the task, and the cast requires Const.mainActivity to hold a MainActivity.
        val activity = (Const.mainActivity?.get() as MainActivity)
        if (Const.downloadPool.contains(appName)) {
            toast(getString(R.string.downloading))
            return
        }
        toast(getString(R.string.download_in_preparation))
        log("*********** executeTask downloadPool appName = $appName downloadUrl = $downloadUrl")
        Const.downloadPool.add(appName)

        val apkPath = cacheDir(activity, appName)

        // The remote length is fetched first so an earlier complete download is recognised: a
        // 5,000,000-byte file already at apkPath whose remote length is also 5,000,000 goes
        // straight to install without a new request.
        DownloadManager.run { activity.lifecycleScope.getFileLength(downloadUrl) { fileLength ->
            val downloadFile = File(apkPath)
            // Reuse an already complete download instead of fetching it again
            if (downloadFile.exists() && downloadFile.length() == fileLength) {
                AppUtils.install(activity, downloadFile)
                taskFinishCallBack?.invoke(true)
                Const.downloadPool.remove(appName)
                return@getFileLength
            }

            activity.lifecycleScope.download(
                downloadUrl, apkPath,
                object : DownloadManager.CallBack {
                    override fun onPrepare() {
                        toast(getString(R.string.download_start))
                        VolcanoUtils.pageShow(
                            mapOf(
                                "downResult" to "start",
                                "downloadUrl" to downloadUrl,
                                "appName" to appName
                            )
                        )
                    }

                    override fun onSuccess(path: String?, file: File?) {
                        super.onSuccess(path, file)
                        toast(getString(R.string.download_finish))
                        VolcanoUtils.pageShow(
                            mapOf(
                                "downResult" to "success",
                                "downloadUrl" to downloadUrl,
                                "appName" to appName
                            )
                        )
                        // Installation starts only when the manager hands back a file, but the
                        // callback reports true either way.
                        file?.let {
                            AppUtils.install(activity, file)
                        }
                        taskFinishCallBack?.invoke(true)
                        Const.downloadPool.remove(appName)
                    }

                    override fun onProgress(progress: Long) {
                        super.onProgress(progress)
                    }

                    override fun onFail(throwable: Throwable?) {
                        super.onFail(throwable)
                        // The name leaves the pool before the callback runs, so a retry started
                        // from inside taskFinishCallBack is not rejected as already downloading.
                        Const.downloadPool.remove(appName)
                        taskFinishCallBack?.invoke(false)
                        VolcanoUtils.pageShow(
                            mapOf(
                                "downResult" to "fail",
                                "downloadUrl" to downloadUrl,
                                "appName" to appName
                            )
                        )
                        toast(getString(R.string.download_fail))
                    }
                })

        } }
    }

    /**
     * Marks every stored task whose title equals taskData's title as done (status 1), writes the
     * list back and calls block; nothing runs for a null taskData, and block is skipped when no
     * activity is current.
     */
    fun finishTask(taskData: ItemData?, block: (() -> Unit)? = null) {
        if (taskData == null) {
            return
        }
        // The stored value is a HomeList serialized as JSON; a parse failure is printed and leaves
        // homeList null.
        val key = getPreferences(DSConst.TaskJsonKey).any()
        ActivityUtils.getCurrentActivity()?.let {
            val sync = DataStoreUtils.run { it.dataStore.sync }
            var homeList: HomeList? = null
            sync.get(key.key)?.let {
                try {
                    homeList = Gson().fromJson<HomeList>(
                        it,
                        object : TypeToken<HomeList>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            homeList?.list?.forEach { homeTaskData ->
                if (homeTaskData.title == taskData.title) {
                    homeTaskData.taskStatus = 1
                }
            }
            sync.set(key, homeList)
            block?.invoke()
        }
        // Re-reads the list just written and posts TASK_FINISH_ALL only when it is non-empty and
        // every status is non-zero: statuses 1,1,0 post nothing, while 1,1,1 post the event; an
        // empty list never counts as finished.
        ActivityUtils.getCurrentActivity()?.let {
            val taskKey = getPreferences(DSConst.TaskJsonKey).any()
            var isFinished = false
            val sync = DataStoreUtils.run { it.dataStore.sync }
            var homeList: HomeList? = null
            sync.get(taskKey.key)?.let {
                try {
                    homeList = Gson().fromJson<HomeList>(
                        it,
                        object : TypeToken<HomeList>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            homeList?.list?.let { list ->
                isFinished = list.isNotEmpty() && list.all {
                    it.taskStatus != 0
                }
            }

            if (isFinished) {
                EventUtils.post(
                    BaseEvent(
                        EventCode.TASK_FINISH_ALL,
                        isFinished
                    )
                )
            }
        }
    }

    /**
     * Same dispatch as executeTask without the taskStatus check, so it also runs tasks already
     * marked done.
     */
    fun skipAndDownload(
        activity: FragmentActivity,
        data: ItemData,
        downloadFinishCallBack: ((Boolean) -> Unit)? = null,
        skipWebCallBack: (() -> Unit)? = null
    ) {
        when (data.taskType) {
            1 -> {
                download(
                    data.appName.toString(),
                    data.downloadUrl.toString(),
                    downloadFinishCallBack
                )
            }

            2 -> {
                skipWebActivity(activity, data, skipWebCallBack)
            }
        }
    }

    /**
     * Builds the cache path from the app name, e.g. appName Foo gives
     * <externalCacheDir>/downloader/Foo-.apk; the same name always maps to the same file, which is
     * what lets download reuse a complete earlier file.
     */
    private val cacheDir: (activity: FragmentActivity, appName: String) -> String =
        { activity, appName ->
            "${activity.externalCacheDir?.path}/downloader/${appName}-.apk"
        }
}
