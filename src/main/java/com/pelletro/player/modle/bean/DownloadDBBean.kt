package com.pelletro.player.modle.bean

/**
 * 下载数据JavaBean
 */
data class DownloadDBBean(
    var goodsId: String,//商品ID
    var itemId: String,//章节ID
    var downloadStatus: String,//下载状态
    var downloadProgress: Float, //下载进度
    var url: String? = null,
)
