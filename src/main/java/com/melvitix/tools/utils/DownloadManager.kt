/*
 * Downloads a URL to a file on IO-dispatched coroutines of a lifecycle scope and reports each
 * stage through an optional callback posted to the main dispatcher. The path overload wraps the
 * string in a File and delegates. A 200 response is streamed to disk while a child job polls the
 * file size, ending in a final progress plus success, or in failure.
 */
package com.melvitix.tools.utils

import androidx.lifecycle.LifecycleCoroutineScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object DownloadManager {

    /**
     * Each method has a default body that only logs, so an implementer overrides just the stages
     * it needs.
     */
    interface CallBack {
        fun onPrepare() {
            log("DownloadManager", "======== onPrepare")
        }

        fun onProgress(length: Long) {
            log("DownloadManager", "======== onProgress = $length")
        }

        fun onSuccess(path: String?, file: File?) {
            log("DownloadManager", "======== path = $path")
        }

        fun onFail(throwable: Throwable?) {
            log("DownloadManager", "======== throwable = ${throwable?.message}")
        }
    }

    /**
     * Passes 0 when the status is not 200, the header is missing or unparsable, or the request
     * throws; back runs on the IO thread.
     */
    fun LifecycleCoroutineScope.getFileLength(url: String, back: (Long) -> Unit) {
        launch(Dispatchers.IO) {
            var length = 0L
            val call = OkHttpClient().newCall(Request.Builder().get().url(url).build())
            try {
                call.execute().use { response ->
                    if (response.code == 200) {
                        length = response.headers.get("Content-Length")?.toLong() ?: 0
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            back(length)
        }
    }

    fun LifecycleCoroutineScope.download(
        url: String,
        filePath: String,
        callBack: CallBack? = null
    ) {
        download(url, File(filePath), callBack)
    }

    fun LifecycleCoroutineScope.download(url: String, file: File, callBack: CallBack? = null) {
        launch(Dispatchers.IO) {

            // Create the parent directory taken from the part of the path before the last '/'
            val path = file.path
            // Only '/' is searched, so "a.bin" yields no directory, while "x/y/a.bin" creates
            // "x/y".
            val index = path.lastIndexOf("/")
            val dir = if (index >= 0) path.substring(0, index) else null
            dir?.apply { File(this).mkdirs() }

            val call = OkHttpClient().newCall(Request.Builder().get().url(url).build())
            try {
                val response = call.execute()
                if (response.code == 200) {
                    launch(Dispatchers.Main) { callBack?.onPrepare() }
                    val input = response.body?.byteStream()
                    val fos = FileOutputStream(file)
                    // Reports the current file size every 200 ms while the download is written
                    val progressJob = launch {
                        delay(200)
                        while (true) {
                            launch(Dispatchers.Main) { callBack?.onProgress(file.length()) }
                            delay(200)
                        }
                    }
                    progressJob.start()
                    try {
                        // Copies in 2048-byte chunks: a 5000-byte body is read as 2048, 2048 and
                        // 904 bytes, then -1 ends the loop.
                        val bytes = ByteArray(1024 * 2)
                        var len = 0
                        while (input == null || input.read(bytes).also { len = it } != -1) {
                            fos.write(bytes, 0, len)
                        }
                        fos.flush()
                    } catch (e: IOException) {
                        // The return below skips the final progress and the success call; the
                        // finally block still closes both streams.
                        launch(Dispatchers.Main) { callBack?.onFail(Throwable(e.message)) }
                        progressJob.cancel()
                        e.printStackTrace()
                        // The file is incomplete, so it is not reported as a success.
                        return@launch
                    } finally {
                        fos.close()
                        input?.close()
                    }
                    // The final progress is sent because the poller may not have run since the
                    // last write.
                    launch(Dispatchers.Main) {
                        callBack?.onProgress(file.length())
                        callBack?.onSuccess(file.absolutePath, file)
                    }
                    // The poller's loop never ends on its own, so it must be cancelled here.
                    progressJob.cancel()
                } else {
                    // For a non-200 response the failure carries the HTTP reason phrase.
                    response.close()
                    launch(Dispatchers.Main) { callBack?.onFail(Throwable(response.message)) }
                }
            } catch (e: Exception) {
                // Network or file-open errors, such as an unknown host or an unwritable path, are
                // reported here.
                launch(Dispatchers.Main) { callBack?.onFail(Throwable(e.message)) }
                e.printStackTrace()
            }
        }
    }
}
