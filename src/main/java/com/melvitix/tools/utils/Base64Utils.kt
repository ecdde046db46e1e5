/*
 * Wraps android.util.Base64 with UTF-8 string helpers, a salted scheme and little-endian int/byte
 * conversions. The salted encoder Base64-encodes, inserts each salt character at evenly spaced
 * positions, shifts every character left two bits and Base64-encodes again. decodeToString2 undoes
 * those steps in reverse order with the same salt.
 */
package com.melvitix.tools.utils

import android.util.Base64

import java.nio.charset.StandardCharsets

import kotlin.math.ceil

object Base64Utils {

    fun decodeToString(str: String): String {
        val decode = Base64.decode(str.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
        return String(decode)
    }


    fun decodeToString(str: String, salt: String): String? {
        try {
            val old = StringBuilder(decodeToString(str))
            // 去除编码时按间隔插入的盐字符
            val doubleCount = ceil((old.length.toDouble() - salt.length) / salt.length.toDouble()).toInt()
            for (i in salt.indices) {
                // Each earlier deletion moves later characters left by one, hence the minus i.
                // With 8 encoded characters and a 3-character salt, the encoder inserted at 0, 3
                // and 6, and the deletions here hit 0, 2 and 4.
                old.deleteCharAt(doubleCount * i - i)
            }
            return decodeToString(old.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun decodeToString2(str: String, salt: String): String? {
        try {
            // 还原编码时左移的字符
            val c = decodeToString(str).toCharArray()
            for (i in c.indices) {
                // Base64 output is ASCII, so the left shift at encode time only adds two zero low
                // bits, and shifting right by two restores each character exactly.
                c[i] = (c[i].code shr 2).toChar()
            }
            val old = StringBuilder(String(c))
            // 去除编码时按间隔插入的盐字符
            val doubleCount = ceil((old.length.toDouble() - salt.length) / salt.length.toDouble()).toInt()
            for (i in salt.indices) {
                old.deleteCharAt(doubleCount * i - i)
            }
            return decodeToString(old.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }


    fun encodeToString(str: String): String? {
        return Base64.encodeToString(str.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT)
    }

    fun encodeToString(str: String, salt: String): String? {
        try {
            val raw = encodeToString(str) ?: return null
            val old = StringBuilder(raw)
            // 按间隔插入盐字符
            val singleCount = ceil(old.length.toDouble() / salt.length.toDouble()).toInt()
            for (i in salt.indices) {
                // Each insert lengthens the string, so salt character i ends up at exactly
                // singleCount * i in the final layout that the decoders remove.
                old.insert(singleCount * i, salt[i])
            }
            // 每个字符左移两位
            val c = old.toString().toCharArray()
            for (i in c.indices) {
                c[i] = (c[i].code shl 2).toChar()
            }
            return encodeToString(String(c))
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun toBytes(i: Int): ByteArray {
        val result = ByteArray(4)
        result[0] = i.toByte()
        result[1] = (i shr 8).toByte()
        result[2] = (i shr 16).toByte()
        result[3] = (i shr 24).toByte()
        return result
    }

    /**
     * Little-endian: byte i contributes at bit 8*i, and the 0xFF mask stops negative bytes from
     * sign-extending. toBytes(0x01020304) gives 04 03 02 01, and this turns that back into
     * 0x01020304.
     */
    fun toInt(ba: ByteArray): Int {
        var ret = 0
        for (i in ba.indices) {
            // 采用小端模式保存数据
            ret += ((ba[i].toInt() and 0xFF) shl i * 8)
        }
        return ret
    }
}
