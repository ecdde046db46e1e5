package videodownloader.download.allhd.video.mvi.view.utils

import android.content.Context

object AssetUtils {

    /**
     * 读取asset文件内容转字符串
     */
    fun file2String(context: Context, fileName: String): String {
        // Reads the whole asset into memory and decodes it as UTF-8.
        val open = context.assets.open(fileName)
        val buffer = ByteArray(open.available())
        open.read(buffer)
        open.close()
        return String(buffer, Charsets.UTF_8)
    }
}
