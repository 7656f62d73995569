/*
 * XOR-transforms byte arrays in place and returns the same array, or null for null input.
 */
package com.pelletro.security

object OrUtils {
    // 固定密钥异或加密：每个字节都与同一个密钥异或
    fun encryptFix(key: Byte, bytes: ByteArray?): ByteArray? {
        if (bytes == null) {
            return null
        }
        val len = bytes.size
        for (i in 0..len - 1) {
            bytes[i] = (bytes[i].toInt() xor key.toInt()).toByte()
        }
        return bytes
    }

    // 不固定密钥
    // 每个字节与前一个加密结果异或（第一个字节与密钥异或），不断迭代得到结果
    fun encryptUnFix(key: Byte, bytes: ByteArray?): ByteArray? {
        var tempKey = key
        if (bytes == null) {
            return null
        }
        val len = bytes.size
        for (i in 0..len - 1) {
            // Each output byte becomes the key for the next; with key 5 and bytes 1, 2 the result
            // is 4, 6.
            tempKey = (tempKey.toInt() xor bytes[i].toInt()).toByte()
            bytes[i] = tempKey
        }
        return bytes
    }

    // 与encryptUnFix对应的解密方法
    fun decryptUnFix(key: Byte, bytes: ByteArray?): ByteArray? {
        if (bytes == null) {
            return null
        }
        if (bytes.isEmpty()) {
            return bytes
        }
        val len = bytes.size
        var i = len - 1
        // Runs from the end so that each bytes[i - 1] is still ciphertext when it is used; 6 xor 4
        // gives 2, then 4 xor 5 gives 1.
        while (i >= 1) {
            bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt()).toByte()
            i--
        }
        bytes[0] = (key.toInt() xor bytes[0].toInt()).toByte()
        return bytes
    }
}
