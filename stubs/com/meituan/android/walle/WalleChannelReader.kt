// Small working replacement for Walle's channel reader (com.meituan.android.walle, not served): reads the
// channel that a packaging step wrote into the APK Signing Block (an id-value pair holding JSON
// {"channel": ...}). An APK without a signing block or without that pair gives null.
package com.meituan.android.walle

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {
    private const val CHANNEL_BLOCK_ID = 0x71777777
    private const val EOCD_MAGIC = 0x06054b50
    private val SIG_BLOCK_MAGIC = "APK Sig Block 42".toByteArray()

    @JvmStatic
    fun getChannel(context: Context): String? = try {
        val apk = context.applicationInfo?.sourceDir?.let { File(it) }
        if (apk == null || !apk.isFile) null
        else readValue(apk)?.let { JSONObject(it).optString("channel").ifEmpty { null } }
    } catch (e: Exception) {
        null
    }

    private fun readValue(apk: File): String? = RandomAccessFile(apk, "r").use { f ->
        // End of central directory: found from the end, past a comment of up to 65535 bytes.
        val tailSize = minOf(f.length(), 22L + 65535).toInt()
        val tail = ByteArray(tailSize)
        f.seek(f.length() - tailSize); f.readFully(tail)
        val t = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        val eocd = (tailSize - 22 downTo 0).firstOrNull { t.getInt(it) == EOCD_MAGIC } ?: return null
        val cdOffset = t.getInt(eocd + 16).toLong() and 0xffffffffL
        if (cdOffset < 32) return null
        // The signing block ends right before the central directory: ... size(8) magic(16).
        val footer = ByteArray(24)
        f.seek(cdOffset - 24); f.readFully(footer)
        if (!footer.copyOfRange(8, 24).contentEquals(SIG_BLOCK_MAGIC)) return null
        val blockSize = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN).getLong(0)
        val pairsSize = (blockSize - 24).toInt()
        if (pairsSize <= 0) return null
        val pairs = ByteArray(pairsSize)
        f.seek(cdOffset - blockSize); f.readFully(pairs)
        val p = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
        while (p.remaining() >= 12) {
            val len = p.getLong().toInt()
            val id = p.getInt()
            if (id == CHANNEL_BLOCK_ID) return String(pairs, p.position(), len - 4, Charsets.UTF_8)
            p.position(p.position() + len - 4)
        }
        null
    }
}
