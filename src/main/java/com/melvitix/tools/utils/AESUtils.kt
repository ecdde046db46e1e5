/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, always using the same IV string,
 * and passes ciphertext between callers as a hex string. The String overloads convert the text to
 * bytes, call the ByteArray overloads, and turn the result into hex or back. Any failure is
 * printed and comes back as null.
 */
package com.melvitix.tools.utils

import android.text.TextUtils
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESUtils {
    private const val AES = "AES"
    private const val CIPHERMODE = "AES/CBC/PKCS5Padding"
    private const val IV = "abcdefghijk1mnop"

    private fun deriveKeyInsecurely(password: String): SecretKeySpec {
        val bytes = password.toByteArray()
        val encoded = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(bytes, bytes.size)
        return SecretKeySpec(encoded, AES)
    }

    private fun parseByte2HexStr(buf: ByteArray): String {
        val sb = StringBuilder()
        for (aBuf in buf) {
            // Masking with 0xFF turns a signed byte into 0..255, and a single digit is padded. For
            // example, byte -1 gives "ff" and byte 10 gives "a", which becomes "0a".
            var hex = Integer.toHexString(aBuf.toInt() and 0xFF)
            if (hex.length == 1) {
                hex = '0' + hex
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    // 从十六进制字符串到字节数组转换
    private fun parseHexStr2Byte(hexStr: String): ByteArray? {
        if (hexStr.isEmpty()) return null
        // Each pair of hex digits gives one byte, so "1f" becomes 1*16+15 = 31. With an odd length
        // the last digit is dropped, and a non-hex digit throws NumberFormatException.
        val result = ByteArray(hexStr.length / 2)
        for (i in 0 until hexStr.length / 2) {
            val high = hexStr.substring(i * 2, i * 2 + 1).toInt(16)
            val low = hexStr.substring(i * 2 + 1, i * 2 + 2).toInt(16)
            result[i] = ((high * 16 + low).toByte())
        }
        return result
    }

    fun decrypt(key: String, encrypted: String): String? {
        // Null or empty input is returned unchanged, so it never reaches the hex parser.
        if (TextUtils.isEmpty(encrypted)) return encrypted
        var result: String? = null
        try {
            val bytes = decrypt(key, parseHexStr2Byte(encrypted))
            result = String(bytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    fun encrypt(key: String, cleartext: String): String? {
        if (TextUtils.isEmpty(cleartext)) return cleartext
        return try {
            // PKCS5 padding rounds the length up to a multiple of 16 bytes, so 5 bytes of
            // cleartext give 16 bytes of ciphertext and 32 hex characters.
            val result = encrypt(key, cleartext.toByteArray())
            parseByte2HexStr(result)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Throws(Exception::class)
    fun encrypt(key: String, clear: ByteArray?): ByteArray {
        // The key string's bytes are used directly as the AES key, so they must be 16, 24 or 32
        // bytes long. Any other length makes init throw.
        val skeySpec = SecretKeySpec(key.toByteArray(), AES)
        val cipher = Cipher.getInstance(CIPHERMODE)
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(IV.toByteArray()))
        return cipher.doFinal(clear)
    }

    @Throws(Exception::class)
    fun decrypt(key: String, encrypted: ByteArray?): ByteArray {
        val skeySpec = SecretKeySpec(key.toByteArray(), AES)
        val cipher = Cipher.getInstance(CIPHERMODE)
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(IV.toByteArray()))
        return cipher.doFinal(encrypted)
    }
}
