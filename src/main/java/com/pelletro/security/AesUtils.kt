/*
 * Provides AES in two ways. encryptVoice and decryptVoice derive a key from a seed through
 * getRawKey and process a whole array with one doFinal call. decryptFile and decryptInputStream
 * instead use the key string's bytes as the key and decrypt through cipher streams built by
 * initAESCipher. No state is shared, so each call builds its own key and cipher.
 */
package com.pelletro.security

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * aes加密解密
 */
object AesUtils {

    /**
     * 初始化cipher
     *
     * @param sKey 密钥
     * @param cipherMode 加密或解密模式
     * @return 初始化失败时可能为null
     */
    private fun initAESCipher(sKey: String, cipherMode: Int): Cipher? {
        // The key string's bytes become the key directly, so their count must be one AES accepts,
        // such as 16. Checked failures are printed, not rethrown, and the variable is returned as
        // it stands at that point.
        var cipher: Cipher? = null
        try {
            val key = SecretKeySpec(sKey.toByteArray(), "AES")
            cipher = Cipher.getInstance("AES")
            cipher!!.init(cipherMode, key)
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
     * 加密音频
     * @param seed 密钥
     * @param clearbyte 明文
     * @return 密文
     * @throws Exception
     */
    @Throws(Exception::class)
    fun encryptVoice(seed: String, clearbyte: ByteArray): ByteArray {
        val rawKey = getRawKey(seed.toByteArray())
        return encrypt(rawKey, clearbyte)
    }

    /**
     * 解密音频
     * @param seed 密钥
     * @param encrypted 密文
     * @return 明文
     * @throws Exception
     */
    @Throws(Exception::class)
    fun decryptVoice(seed: String, encrypted: ByteArray): ByteArray {
        // This recovers the plaintext only if getRawKey yields the same key for the seed as it did
        // during encryption.
        val rawKey = getRawKey(seed.toByteArray())
        return decrypt(rawKey, encrypted)
    }

    @Throws(Exception::class)
    private fun getRawKey(seedByte: ByteArray): ByteArray {
        // A SHA1PRNG from the provider named Crypto, seeded with the seed bytes, supplies the 128
        // key bits; a missing algorithm or provider propagates as an exception.
        val kgen = KeyGenerator.getInstance("AES")
        val sr = SecureRandom.getInstance("SHA1PRNG", "Crypto")
        sr.setSeed(seedByte)
        kgen.init(128, sr)
        val skey = kgen.generateKey()
        return skey.encoded
    }

    @Throws(Exception::class)
    private fun encrypt(raw: ByteArray, clear: ByteArray): ByteArray {
        val skeySpec = SecretKeySpec(raw, "AES")
        val cipher = Cipher.getInstance("AES")
        // The IV is a freshly allocated block-sized array, so decrypt uses the same IV as encrypt.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IvParameterSpec(ByteArray(cipher.blockSize)))
        return cipher.doFinal(clear)
    }

    @Throws(Exception::class)
    private fun decrypt(raw: ByteArray, encrypted: ByteArray): ByteArray {
        val skeySpec = SecretKeySpec(raw, "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, IvParameterSpec(ByteArray(cipher.blockSize)))
        return cipher.doFinal(encrypted)
    }

    fun decryptFile(key: String, sourceFile: File, outFile: File) {
        val cipher = initAESCipher(key, Cipher.DECRYPT_MODE)
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = FileInputStream(sourceFile)
            outputStream = FileOutputStream(outFile)
            // Bytes written here reach the file decrypted; the last block is written only when
            // this stream is closed, which also closes outputStream.
            val cipherInputStream = CipherOutputStream(outputStream, cipher)
            val buffer = ByteArray(1024)
            var read: Int = inputStream.read(buffer)
            while (read >= 0) {
                cipherInputStream.write(buffer, 0, read)
                read = inputStream.read(buffer)
            }
            cipherInputStream.close()
            inputStream.close()
            outputStream.close()
        } catch (e: IOException) {
            // IO failures are printed and rethrown, and the finally block still closes both file
            // streams.
            e.printStackTrace()
            throw e
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun decryptInputStream(key: String, inputStream: InputStream): InputStream {
        val cipher = initAESCipher(key, Cipher.DECRYPT_MODE)
        // Bytes are decrypted as the caller reads; the caller must close the returned stream,
        // which also closes inputStream.
        return CipherInputStream(inputStream, cipher)
    }

}
