/*
 * Downloads one URL to a local file through the system DownloadManager and reports back through
 * optional callbacks. The setters return this so they can be chained, and they must be called
 * before download(). download() resolves the target file, calls onPrepare, enqueues the request,
 * starts a one-second progress poll on handler and registers receiver for completion broadcasts.
 * The receiver and the poll share downloadId and isEnd. The receiver reads the row's status and
 * calls onSuccess or onFail, and whichever side sees the download end sets isEnd, which stops
 * further polling.
 */
package com.melvitix.tools.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Handler
import java.io.File

class DownloadUtils(val context: Context, val url: String, var path: String? = null) {

    private var downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    private val name = getFileNameByUrl(url)// 文件名
    /**
     * Stays 0 until download() stores the id returned by enqueue. The receiver and the poll filter
     * their queries by it.
     */
    private var downloadId: Long = 0// 下载的id
    /**
     * Built with the looper of the constructing thread, so rPercent and the progress callback run
     * on that thread. Constructing this class on a thread without a looper throws here.
     */
    private val handler = Handler()
    private var isEnd = false
    /**
     * Every finished download in the system sends this broadcast, so it re-queries its own row by
     * downloadId instead of reading the intent. A status other than successful or failed leaves
     * the receiver registered.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            val c = downloadManager.query(query)
            if (c.moveToFirst()) {
                val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (columnIndex >= 0) {
                    val status = c.getInt(columnIndex)
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // path holds the absolute path that download() wrote back, not
                            // necessarily the value passed to the constructor.
                            onSuccess?.let { it(path) }
                            context.unregisterReceiver(this)
                            isEnd = true
                            // Sent last in both branches, so a progress bar reaches 100 even on
                            // failure.
                            onProgress?.let { it(100) }
                        }
                        DownloadManager.STATUS_FAILED -> {
                            onFail?.let { it(Exception("下载失败")) }
                            context.unregisterReceiver(this)
                            isEnd = true
                            onProgress?.let { it(100) }
                        }
                    }
                }
            } else {
                // No row: the download was removed, e.g. cancelled from the notification.
                context.unregisterReceiver(this)
                isEnd = true
            }
            c.close()
        }
    }

    /**
     * Reschedules itself every 1000 ms only while isEnd is false and onProgress is set. With
     * onProgress null, the first run posts nothing and polling stops for good.
     */
    private val rPercent = object : Runnable {
        override fun run() {
            if (!isEnd) {
                onProgress?.let {
                    it(getDownloadPercent(downloadId))
                    handler.postDelayed(this, 1000)
                }
            }
        }
    }

    var onProgress: ((Int) -> Unit)? = null
    /**
     * Returns this via apply, so a chain such as setOnProgress {...}.setOnSuccess {...}.download()
     * works.
     */
    fun setOnProgress(block:(Int) -> Unit) = this.apply { onProgress = block }

    var onPrepare: (() -> Unit)? = null
    fun setOnPrepare(block:() -> Unit) = this.apply { onPrepare = block }

    /**
     * 下载成功
     */
    var onSuccess: ((String?) -> Unit)? = null
    fun setOnSuccess(block:(String?) -> Unit) = this.apply { onSuccess = block }

    /**
     * 下载失败
     */
    var onFail: ((Throwable) -> Unit)? = null
    fun setOnFail(block:(Throwable) -> Unit) = this.apply { onFail = block }

    /**
     * Reads the bytes downloaded so far and the total size from this download's row and turns them
     * into a whole percent.
     */
    private fun getDownloadPercent(downloadId: Long): Int {
        val query = DownloadManager.Query().setFilterById(downloadId)
        val c = downloadManager.query(query)
        if (c.moveToFirst()) {
            val byteIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
            val totalSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            val byteDown = c.getLong(byteIndex)
            c.close()
            // Example: 2,500,000 of 10,000,000 bytes gives 25. Integer division truncates. A total
            // not known yet (-1 or 0) gives 0.
            return if (totalSize > 0) (byteDown * 100 / totalSize).toInt() else 0
        }
        c.close()
        // No row: the download was removed, so polling and the receiver end here.
        context.unregisterReceiver(receiver)
        isEnd = true
        return 0
    }

    /**
     * 获取文件名
     */
    private fun getFileNameByUrl(url: String): String {
        // Takes the text after the last slash, then cuts at the first question mark. For example,
        // dir/app.apk?v=2 gives app.apk?v=2 and then app.apk. A string without a slash is kept
        // whole, and one ending in a slash gives an empty name.
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        return fileName.substring(0, if (fileName.contains("?")) fileName.indexOf("?") else fileName.length)
    }

    fun download() {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        request.setAllowedOverRoaming(false)
        // 下载时，通知栏显示途中
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle(name)
        request.setDescription("文件正在下载中......")

        // A given path is taken as the full file path, not as a directory. Otherwise the file goes
        // into the app's external downloads directory under the name taken from the URL.
        val file = if (path != null) File(path) else File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name)
        request.setDestinationUri(Uri.fromFile(file))
        // Written back before enqueue so that onSuccess receives the absolute path.
        path = file.absolutePath

        onPrepare?.let { it() }
        // Stored before the poll and the receiver start, since both of them filter by this id.
        downloadId = downloadManager.enqueue(request)
        handler.postDelayed(rPercent, 1000)
        context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

}
