/*
 * Holds one download's state: product and item ids, nullable status and progress, source url and
 * error message.
 */
package com.pelletro.tob.reader

data class DownloadDBBean(var goodsId: String,//产品id
                          var itemId: String,
                          var downloadStatus: String?,//下载状态
                          var downloadProgress: Float?,//下载进度
                          var url: String = "",
                          var errorMsg: String = ""
)
