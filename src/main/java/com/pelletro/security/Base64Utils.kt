/*
 * Wraps android.util.Base64 for byte arrays, strings and files; the encrypt and decrypt methods
 * only encode and decode, with no key. Every call with fixed flags uses Base64.DEFAULT, which
 * wraps the encoded output with line breaks.
 */
package com.pelletro.security

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * base64字节加密解码
 */
object Base64Utils {

    /**
     * 字节数组编码
     *
     * @param byteArray
     * @return
     */
    fun encryptByteArry(byteArray: ByteArray): ByteArray {
        return Base64.encode(byteArray, Base64.DEFAULT)
    }

    /**
     * 字节数组解码
     *
     * @param byteArray
     * @return
     */
    fun decryptByteArry(byteArray: ByteArray): ByteArray {
        return Base64.decode(byteArray, Base64.DEFAULT)
    }

    /**
     * base64字符串编码
     *
     * @param str
     * @return
     */
    fun encryptString(str: String): String {
        val strbyte = str.toByteArray()
        // Strings pass through UTF-8 in both directions, here and in decryptString, so a decoded
        // string matches the original text.
        return Base64.encodeToString(strbyte, Base64.DEFAULT)
    }

    /**
     * base64字符串编码时自己设定flags
     *
     * @param str
     * @param flags
     * @return
     */
    fun encryptString(str: String, flags: Int): String {
        val strbyte = str.toByteArray()
        return Base64.encodeToString(strbyte, flags)
    }

    /**
     * base64字符串解码
     *
     * @param encodedString
     * @return
     */
    fun decryptString(encodedString: String): String {
        val strbyte = Base64.decode(encodedString, Base64.DEFAULT)
        return String(strbyte)
    }

    /**
     * base64文件编码成字符串，失败时返回空字符串。
     */
    @Throws(IOException::class)
    fun encryptFile(path: String): String {
        val file = File(path)
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            // The buffer is sized from the file length and filled by one read call. Any exception
            // while opening or reading is printed, and the method returns an empty string, but a
            // failure in close still propagates.
            val buffer = ByteArray(file.length().toInt())
            inputStream.read(buffer)
            return Base64.encodeToString(buffer, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        return ""
    }

    /**
     * base64解码字符串，并写入以该字符串为路径的文件。
     */
    @Throws(IOException::class)
    fun decryptFile(encodedPath: String) {
        val file = File(encodedPath)
        var outputStream: FileOutputStream? = null
        try {
            // The same string is both the Base64 input and the output path; decoding happens
            // before the file is opened, so invalid Base64 is printed and leaves the file
            // untouched.
            val buffer = Base64.decode(encodedPath.toByteArray(), Base64.DEFAULT)
            outputStream = FileOutputStream(file)
            outputStream.write(buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            outputStream?.close()
        }
    }

}
