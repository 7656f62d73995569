package com.pelletro.bean

/**
 * 书架同步操作: a goods id with its pending change (ShelfLikeTable.isDelete: 1 add, 2 remove).
 */
class ShelfGoodsOpBean {
    var goodsId: String? = null
    var delete: Int = 0
}
