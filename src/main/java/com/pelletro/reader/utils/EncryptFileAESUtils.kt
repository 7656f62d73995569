/*
 * Decrypts data with one fixed AES key, either lazily by wrapping a stream or by copying one file
 * into a decrypted file. Both paths get their Cipher from initAESCipher in decrypt mode.
 */
package com.pelletro.reader.utils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic

/**
 * AES 加解密工具类
 */
object EncryptFileAESUtils {

    /**
     * Its bytes, via toByteArray, become the raw AES key in initAESCipher, so their count must be
     * a length AES accepts.
     */
    const val cKey = "AES_KEY_16_BYTES"

    @JvmStatic
    fun decryptInputStream(inputStream: InputStream): InputStream {
        // Returns at once; decryption happens only as the caller reads from the returned stream.
        val cipher = initAESCipher(cKey, Cipher.DECRYPT_MODE)
        return CipherInputStream(inputStream, cipher)
    }

    /**
     * AES加密及解密初始化
     */
    @JvmStatic
    private fun initAESCipher(sKey: String, cipherMode: Int): Cipher? {
        var cipher: Cipher? = null
        try {
            // 使用AES算法，通过sKey，生成一个SecretKey（密钥）
            val key = SecretKeySpec(sKey.toByteArray(), "AES")
            // Cipher完成加密或解密工作类
            cipher = Cipher.getInstance("AES")
            // 按cipherMode对Cipher初始化
            cipher?.init(cipherMode, key)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        }
        return cipher
    }

    /**
     * 用途-- 解密文件，直接产生解密文件 ，大文件也适用
     */
    @JvmStatic
    fun decryptFile(sourceFile: File?, outFile: File?) {
        var t_in: InputStream? = null
        var t_out: OutputStream? = null
        try {
            val cipher = initAESCipher(cKey, Cipher.DECRYPT_MODE)
            t_in = if (sourceFile != null) FileInputStream(sourceFile) else null
            t_out = null
            t_out = if (outFile != null) FileOutputStream(outFile) else null
            val cos = CipherOutputStream(t_out, cipher)
            val bytes = ByteArray(1024)
            // Reads in 1 KB chunks. For example, a 2500-byte file may give 1024, 1024 and 452
            // bytes, and then -1 ends the loop. A null sourceFile yields -1 at once, so nothing is
            // written.
            var len = t_in?.read(bytes) ?: -1
            do {
                if (len > 0) {
                    cos.write(bytes, 0, len)
                }
                len = t_in?.read(bytes) ?: -1
            } while (len >= 0)
            // Closing the cipher stream finishes decryption and writes the final block, so the
            // output is incomplete if this is skipped.
            cos.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // A partly written output file is removed before the error is passed on.
            outFile?.delete()
            throw e
        } finally {
            try {
                t_in?.close()
                t_out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
