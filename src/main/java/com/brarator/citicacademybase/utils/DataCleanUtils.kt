package com.brarator.citicacademybase.utils

import java.io.File
import java.math.BigDecimal

/**
 * Folder sizes and clearing for the cache screens, and byte counts as KB/MB/GB text.
 */
object DataCleanUtils {

    /** Deletes a file, or everything inside a folder (the folder itself stays). */
    @JvmStatic
    fun deleteFile(file: File?) {
        if (file == null || !file.exists()) return
        if (file.isDirectory) {
            file.listFiles()?.forEach { if (it.isDirectory) it.deleteRecursively() else it.delete() }
        } else {
            file.delete()
        }
    }

    /** Bytes held by a file or by everything under a folder. */
    @JvmStatic
    fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) return 0L
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    @JvmStatic
    fun getFormatKBSize(size: Long): String? = format(size, 1024L, "KB")

    @JvmStatic
    fun getFormatSize(size: Long): String? = format(size, 1024L * 1024, "MB")

    @JvmStatic
    fun getGBSize(size: Long): String? = format(size, 1024L * 1024 * 1024, "GB")

    private fun format(size: Long, unit: Long, name: String): String =
        BigDecimal(size).divide(BigDecimal(unit), 2, BigDecimal.ROUND_HALF_UP).toPlainString() + name
}
