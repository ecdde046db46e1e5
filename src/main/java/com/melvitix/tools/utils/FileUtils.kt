/*
 * Provides stateless helpers for files: Base64 conversion, channel copying, recursive deletion,
 * and guessing a text encoding as UTF-8 or GBK. It also reads text with that guess, writes strings
 * and lists, saves bitmaps as JPEG, looks up app storage directories and turns a Uri into a File.
 * Most methods catch IOException, print it and then return null or false, or just return, so
 * callers learn of failure only from the return value. The text readers first call
 * getEncoding(file), which reads and closes the whole file, then open it again to decode it with
 * the guessed charset.
 */
package com.melvitix.tools.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Base64
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object FileUtils {

    /**
     * Overwrites any existing file. Only IOException is caught, so an IllegalArgumentException
     * from malformed Base64 reaches the caller.
     */
    fun base64ToFile(base64: String, file: File) {
        try {
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            FileOutputStream(file).use { write -> write.write(bytes) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun copyFile(source: File, dest: File) {
        // Opening either stream can throw FileNotFoundException to the caller. Only errors during
        // the transfer itself are caught.
        val input = FileInputStream(source)
        val output = FileOutputStream(dest)
        copyFile(input, output)
    }

    fun copyFile(input: FileInputStream, output: FileOutputStream) {
        var inputChannel: FileChannel? = null
        var outputChannel: FileChannel? = null
        try {
            inputChannel = input.channel
            outputChannel = output.channel
            // Asks for the source's whole size, written from position 0 of the destination.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size())
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Both channels are closed in finally, whether or not the transfer succeeded.
            inputChannel?.close()
            outputChannel?.close()
        }
    }

    /**
     * Deletes a file, or a directory tree depth first. It returns true only if every entry and the
     * path itself were removed, and false for a missing path. If one child can't be deleted, its
     * siblings are still removed, but the directory stays and false is returned.
     */
    fun delete(filePath: String): Boolean {
        val file = File(filePath)
        var result = false
        if (file.exists()) {
            if (file.isFile) {
                result = file.delete()
            } else if (file.isDirectory) {
                // A null listing is treated as empty, so deleting the directory itself is still
                // tried.
                val files = file.listFiles()
                result = true
                files?.forEach { if (!delete(it.absolutePath)) result = false }
                if (result) {
                    result = file.delete()
                }
            }
        }
        return result
    }

    /**
     * 获取文本文件编码
     */
    fun getEncoding(file: File): String? {
        val input = FileInputStream(file)
        // The whole file is checked, and at least three bytes. A shorter file leaves zeros in the
        // rest, so it reports an encoding rather than null.
        val bytes = ByteArray(maxOf(3, file.length().toInt()))
        input.read(bytes)
        input.close()

        return this.getEncoding(bytes)
    }

    /**
     * 获取文本编码
     */
    fun getEncoding(str: String): String? {
        // Kotlin's toByteArray encodes as UTF-8, so any string of three or more bytes reports
        // UTF-8, and a shorter one, such as "ab", gives null.
        return this.getEncoding(str.toByteArray())
    }

    /**
     * 获取文本文件编码
     */
    fun getEncoding(bytes: ByteArray): String? {
        // newDecoder reports malformed input by throwing, so decoding the whole array succeeds
        // only for valid UTF-8.
        if (bytes.size >= 3)
            // These three leading bytes, or bytes that decode as UTF-8, yield UTF-8. Everything
            // else of three or more bytes yields GBK.
            return if (bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte() ||
                runCatching { Charsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)) }.isSuccess) "UTF-8" else "GBK"
        return null
    }

    /**
     * file to string
     */
    fun file2String(filePath: String): String? {
        return this.file2String(File(filePath))
    }

    /**
     * file to string
     */
    fun file2String(file: File): String? {
        // Returns null for a missing file or on IOException. Lines are joined with their
        // terminators dropped, so lines "ab" and "cd" give "abcd", and an empty file gives "".
        try {
            if (file.exists()) {
                // Never null here, because getEncoding(file) always checks at least three bytes.
                val encoding = getEncoding(file)
                val sb = StringBuilder()
                var temp: String? = null
                val br = BufferedReader(InputStreamReader(FileInputStream(file), encoding))

                // use closes the reader, including when the return inside the loop leaves it.
                br.use {
                    while (true) {
                        val readLine = br.readLine()
                        if (readLine != null) {
                            // The loop returns on a null line before appending, so temp always
                            // holds the line just read.
                            temp = readLine
                        }
                        if (readLine == null) {
                            return sb.toString()
                        }
                        sb.append(temp)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * file to string list
     */
    fun file2StringList(filePath: String): List<String>? {
        return this.file2StringList(File(filePath))
    }

    /**
     * file to string list
     */
    fun file2StringList(file: File): List<String>? {
        try {
            if (file.exists()) {
                val list = ArrayList<String>()
                var temp: String? = null
                val encoding = getEncoding(file)
                val br = BufferedReader(InputStreamReader(FileInputStream(file), encoding))
                br.use {
                    while (true) {
                        val readLine = br.readLine()
                        if (readLine != null) {
                            temp = readLine
                        }
                        if (readLine == null) {
                            return list
                        }
                        list.add(if (temp == null) "" else temp)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * file to base64
     */
    fun fileToBase64(file: File): String? {
        // Reads the whole file into memory. A missing file is a FileNotFoundException, which is an
        // IOException, so it gives null. Base64.DEFAULT inserts line breaks into the output, and
        // base64ToFile decodes them back.
        try {
            val input = FileInputStream(file)
            val bytes = ByteArray(file.length().toInt())
            input.read(bytes)
            input.close()
            return Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取外置缓存目录
     */
    fun getExternalCacheDir(context: Context): String? {
        // The context gives null when shared storage is not available, and that is passed on as a
        // null path.
        val file = context.externalCacheDir
        return if (file != null) file.absolutePath else null
    }

    /**
     * 获取外置file目录
     */
    fun getExternalFilesDir(
        context: Context,
        type: String = Environment.DIRECTORY_DOWNLOADS
    ): String? {
        val file = context.getExternalFilesDir(type)
        return if (file != null) file.absolutePath else null
    }

    /**
     * 获取外置内部存储目录
     */
    fun getExternalStorageDirectory(): String {
        // Returns the root of shared external storage, not an app-specific directory.
        return Environment.getExternalStorageDirectory().absolutePath
    }

    /**
     * 获取内置file目录
     */
    fun getFilesDir(context: Context): String? {
        val file = context.filesDir
        return if (file != null) file.absolutePath else null
    }

    /**
     * 保存bitmap到jpg文件
     */
    fun saveBitmapFile(bitmap: Bitmap, filePath: String): File {
        // Encodes as JPEG at quality 100. A missing parent directory makes FileOutputStream fail,
        // and that failure is only printed. The File is returned whether or not the write
        // succeeded.
        val file = File(filePath)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * string保存文本
     */
    fun string2File(path: String, name: String, str: String, append: Boolean) {
        // Creates the directory path if needed and writes to path/name. With append true the text
        // is added at the end; with false the file is truncated. The string is written as UTF-8
        // bytes with no line separator added.
        try {
            var file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            file = File("$path/$name")
            if (!file.exists()) {
                file.createNewFile()
            }
            val out = FileOutputStream(file, append)
            out.write(str.toByteArray())
            out.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * string保存文本
     */
    fun stringList2File(str: List<String>, file: File, append: Boolean = false) {
        try {
            if (!str.isEmpty()) {
                if (!file.exists()) {
                    // Parent directories are created only when the file itself is missing.
                    file.parentFile?.mkdirs()
                }
                if (!append) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
                if (!file.exists()) {
                    file.createNewFile()
                }

                // The stream always appends; replacing happens through the delete above when
                // append is false.
                FileOutputStream(file, true).use { out ->
                    for (s in str) {
                        out.write(s.toByteArray())
                        out.write(System.getProperty("line.separator")?.toByteArray())
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * string保存文本
     */
    fun stringList2File(path: String, name: String, str: List<String>, append: Boolean) {
        try {
            if (!str.isEmpty()) {
                var file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                file = File("$path/$name")
                if (!append) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
                if (!file.exists()) {
                    file.createNewFile()
                }

                FileOutputStream(file, true).use { out ->
                    for (s in str) {
                        out.write(s.toByteArray())
                        out.write(System.getProperty("line.separator")?.toByteArray())
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * return path to file
     */
    fun uriToFile(context: Context, uri: Uri): File? {
        return when (uri.scheme) {
            ContentResolver.SCHEME_FILE -> {
                uri.path?.let { File(it) }
            }
            ContentResolver.SCHEME_CONTENT -> {
                // 把文件保存到沙盒
                var result: File? = null
                try {
                    val contentResolver = context.contentResolver
                    // Used only to read DISPLAY_NAME. With no row or no such column, displayName
                    // stays null and the method returns null.
                    val cursor = contentResolver.query(uri, null, null, null, null, null)
                    var displayName: String? = null
                    if (cursor != null && cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        if (index >= 0) {
                            displayName = cursor.getString(index)
                        }
                    }
                    cursor?.close()
                    val cacheDir = context.externalCacheDir
                    // Taking the name of File(it) drops any directory parts of the display name,
                    // for example ../x/report.pdf becomes report.pdf.
                    val file = displayName?.let { File(cacheDir, File(it).name) }
                    // The copy goes ahead only if the target resolves to a file directly inside
                    // the cache directory; otherwise null is returned without copying.
                    if (file != null && file.canonicalFile.parentFile == (cacheDir ?: File("")).canonicalFile) {
                        // A file already in the cache under the same name is replaced.
                        if (file.exists()) file.delete()
                        // 2. 读取这个文件
                        val inputStream = contentResolver.openInputStream(uri)
                        FileOutputStream(file).use { fos ->
                            inputStream?.use {
                                // The whole content is read into memory before it is written.
                                val bytes = inputStream.readBytes()
                                fos.write(bytes)
                            }
                        }
                        // Set after the copy, so an exception while copying returns null.
                        result = file
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result
            }
            else -> null
        }
    }
}
