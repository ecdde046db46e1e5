/*
 * Bitmap helpers for decoding from Base64 or a resource, RenderScript blur, JPEG encoding,
 * size-limited compression and aspect-preserving scaling. Blur first downsizes by radius/25 when
 * the radius exceeds the 25-pixel RenderScript maximum, then runs the private blur on the possibly
 * shrunken copy. Scaling and the canvas-based compress both fit the longer edge to a target
 * length.
 */
package com.melvitix.tools.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Bitmap.createScaledBitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.decodeResource
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object BitmapUtils {

    /**
     * 获取模糊后的bmp
     */
    @SuppressLint("NewApi")
    private fun rsBlur(bmp: Bitmap, context: Context, radius: Float): Bitmap {
        // The blurred pixels are copied back into bmp itself, so the passed bitmap is overwritten
        // and returned. Every RenderScript object is destroyed afterwards.
        val renderScript = RenderScript.create(context)
        val inputAllocation = Allocation.createFromBitmap(renderScript, bmp)
        val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        scriptIntrinsicBlur.setInput(inputAllocation)
        //设置模糊半径
        scriptIntrinsicBlur.setRadius(min(max(radius, 1f), 25f))
        scriptIntrinsicBlur.forEach(outputAllocation)
        outputAllocation.copyTo(bmp)
        renderScript.destroy()
        inputAllocation.destroy()
        outputAllocation.destroy()
        scriptIntrinsicBlur.destroy()
        return bmp
    }


    /**
     * base64编码转bitmap
     */
    fun base64ToBitmap(base64Data: String): Bitmap {
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }


    /**
     * 为指定的图片加上毛玻璃效果
     */
    fun Bitmap.blur(context: Context, radius: Float): Bitmap {
        // 原始图片
        var scaledBmp = this
        // 限制相对模糊半径
        val sampleSize = radius / 25f
        // 若模糊半径大于 25f
        if (sampleSize > 1f) {
            // 获取原始图片的尺寸
            val origWidth = scaledBmp.width.toFloat()
            // Radius 50 on a 1000x800 image gives sampleSize 2 and a 500x400 copy, which is
            // blurred with the radius clamped to 25, so the returned bitmap is smaller than the
            // original. With a radius of 25 or less no copy is made, and the receiver itself is
            // blurred in place.
            val origHeight = scaledBmp.height.toFloat()
            // 缩小至正常半径的尺寸
            val scaledWidth = (origWidth / sampleSize).roundToInt()
            val scaledHeight = (origHeight / sampleSize).roundToInt()
            // 缩小图片
            scaledBmp = Bitmap.createScaledBitmap(scaledBmp, scaledWidth, scaledHeight, false)
        }
        // 返回模糊后的图片
        return rsBlur(scaledBmp, context, radius)
    }


    /**
     * 将位图转为字节数组
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
        // The JPEG bytes are already in output, so the bitmap can be recycled before they are
        // read.
        if (needRecycle) bmp.recycle()
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * 压缩图片大小
     * sizeLimit 最大字节长度，单位KB
     */
    fun compress(bitmap: Bitmap, sizeLimit: Long): Bitmap? {
        // 构造字节流
        val outputStream = ByteArrayOutputStream()
        // The qualities tried are 100, then 100 again on the first loop pass, then 90 down to 0.
        // Size is compared in whole kilobytes by integer division, so 1535 bytes counts as 1 KB.
        var quality = 100
        // 将图片压缩为 100%
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        // 循环判断大小是否超过最大字节长度; quality 0 is the last try, so a limit that cannot be met
        // gives the smallest image instead of an invalid quality.
        while (outputStream.toByteArray().size / 1024 > sizeLimit && quality >= 0) {
            // 大小超出限制，需要重新压缩图片
            outputStream.reset()
            // 按照当前的质量压缩图片
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            // 每次减少 10%
            quality -= 10
        }
        // 从字节流中洗出图片
        return BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()), null, null)
    }

    /**
     * 创建位图
     *
     * @param context
     * @param id      res中的drawable id
     * @return the bitmap
     */
    fun create(context: Context, id: Int): Bitmap {
        val res = context.resources
        return decodeResource(res, id)
    }

    /**
     * 缩放位图
     *
     * @param b   the bitmap data
     * @param dst the dst edge value
     * @return the bitmap
     */
    fun scale(b: Bitmap, dst: Int): Bitmap? {
        if (dst <= 0) {
            return null
        }
        val width = b.width
        val height = b.height
        val w: Int
        val h: Int
        // The longer edge becomes dst and the other edge keeps the ratio: 800x600 with dst 200
        // gives 200x150. A square takes the else branch and becomes dst by dst.
        if (width > height) {
            w = dst
            h = (height / (width * 1.0 / dst)).toInt()
        } else {
            h = dst
            w = (width / (height * 1.0 / dst)).toInt()
        }
        return createScaledBitmap(b, w, h, true)
    }

    /** 缩放位图  */
    fun scale(b: Bitmap, w: Int, h: Int): Bitmap? {
        // A zero width or height is derived from the other side to keep the aspect ratio, so
        // 800x600 with h 300 gives 400x300. When both are non-zero, the image is stretched to
        // exactly w by h.
        if (w <= 0 && h <= 0) {
            return null
        }
        val width = b.width
        val height = b.height
        val tw: Int
        val th: Int
        if (w == 0) {
            tw = (1.0f * width / height * h).toInt()
            th = h
        } else if (h == 0) {
            tw = w
            th = (1.0f * height / width * w).toInt()
        } else {
            tw = w
            th = h
        }
        return createScaledBitmap(b, tw, th, true)
    }

    /**
     * 压缩位图
     *
     * @param bitmap the bitmap data
     * @param dst the dst edge value
     * @return the bitmap
     */
    fun compress(bitmap: Bitmap, dst: Int): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        val newWidth: Int
        val newHeight: Int
        // The fitting matches scale, but a square goes to the width branch. For example, 600x800
        // with dst 400 gives 300x400.
        if (width >= height) {
            newWidth = dst
            newHeight = (height / (width * 1.0 / dst)).toInt()
        } else {
            newHeight = dst
            newWidth = (width / (height * 1.0 / dst)).toInt()
        }
        // The target is RGB_565 and is filled white before drawing, so transparent areas come out
        // white and the result has no alpha channel.
        val output =
            Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(output)
        canvas.drawColor(Color.WHITE)
        val srcR = Rect(0, 0, width, height)
        val dstR = Rect(0, 0, newWidth, newHeight)
        canvas.drawBitmap(bitmap, srcR, dstR, null)
        return output
    }

}
