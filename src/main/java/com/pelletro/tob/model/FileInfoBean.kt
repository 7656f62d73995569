package com.pelletro.tob.model

/**
 * 文件信息
 */
data class FileInfoBean(
        val fileSize: Long = 0L,
        val currentSize: Long = 0L
)
