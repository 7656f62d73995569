package com.pelletro.bean

/**
 * 书架商品, sent as JSON to the STORAGE study actions, which read it as a ShelfLikeTable: the field
 * names are that table's.
 */
class ShelfGoodsBean(
    val goodsId: String?,
    val goodsName: String?,
    val goodsImg: String?,
    val goodsType: Int,
    val goodsSubType: Int,
    val contentType: Int,
    val updateTime: Long
)
