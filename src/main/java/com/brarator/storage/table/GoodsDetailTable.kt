package com.brarator.storage.table

/**
 * 商品详情表; the row whose goodsId is "recentList" holds the recent-play record.
 */
class GoodsDetailTable {
    var id: Long = 0
    var goodsId: String? = null
    var itemId: String? = null
    var goodsType: Int? = null
    var content: String? = null
    var time: Long = 0L
    var goodsName: String? = null
    var goodsCover: String? = null
    var goodsProgres: String? = null
    var sequenceFlag: Int? = 0
}
