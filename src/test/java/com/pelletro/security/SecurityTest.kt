/*
 * Checks that the byte helpers round-trip. The chained XOR cipher is tested against its decrypt,
 * the fixed-key XOR against itself, and the AES file decryption against a file the JCE encrypted
 * with the same key.
 */
package com.pelletro.security

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class SecurityTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun xorChainRoundTripsAndFixedKeyIsItsOwnInverse() {
        val plain = "chapter one".toByteArray()
        val chained = OrUtils.encryptUnFix(7, plain.copyOf())!!
        // The first output byte is the key XORed with the first plain byte, 'c'.
        assertEquals((7 xor 'c'.code).toByte(), chained[0])
        assertArrayEquals(plain, OrUtils.decryptUnFix(7, chained))
        assertArrayEquals(plain, OrUtils.encryptFix(9, OrUtils.encryptFix(9, plain.copyOf())))
    }

    @Test fun decryptFileUndoesAesWithTheBookKey() {
        val key = "0123456789abcdef"
        val cipher = Cipher.getInstance("AES").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES")) }
        // 3000 bytes is not a multiple of the 16-byte AES block, so the file spans many blocks and
        // ends with a padded one.
        val source = tmp.newFile("book.enc").apply { writeBytes(cipher.doFinal(ByteArray(3000) { (it % 251).toByte() })) }
        val out = tmp.newFile("book")
        AesUtils.decryptFile(key, source, out)
        assertArrayEquals(ByteArray(3000) { (it % 251).toByte() }, out.readBytes())
    }
}
