package com.brarator.storage.table

/**
 * 下载表. The fields after url are not in the ObjectBox model: they are filled from MediaTable and
 * GoodsDetailTable for the JSON handed to callers, and never stored.
 */
class DownloadTable {
    var id: Long = 0
    var goodsId: String? = null
    var itemId: String = ""
    var downloadStatus: String? = null
    var downloadProgress: Float? = 0f
    var time: Long = 0L
    var uid: String? = null
    var index: Int = 0
    var type: Int = 0
    var url: String? = null

    var goodsName: String? = null
    var goodsCover: String? = null
    var goodsType: Int? = null
    var goodsProgress: String? = null
    var itemName: String? = null
    var itemIndex: Int = 0
    var length: Long? = 0L
    var playTime: Long? = 0L
    var size: Long? = 0L
    var playUrl: String? = null
}
