/*
 * Mutable record of a download's ids, status, progress, URL and nullable error message; the
 * numeric fields default to zero.
 */
package com.pelletro.net.download

data class DownloadBean(
        var goodsId: String,
        var itemId: String,
        var downloadStatus: String,
        var downloadProgress: Float = 0F,
        var url: String = "",
        var errorMsg: String? = "",
        var status: Int = 0,
        var index: Int = 0,
        var type: Int = 0
)
