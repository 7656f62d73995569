/*
 * Holds the fields of one media entry, most of them nullable; six properties are var and can be
 * reassigned after construction.
 */
package com.pelletro.bean

/**
 * Data-class equality and hashCode include those vars, so changing one also changes both.
 */
data class GoodsMediaBean(
    val goodsId: String?,
    val resourceNum: String?,
    val itemId: String?,
    val orderNum: String?,
    val goodsType: Int?,
    val goodsName: String?,
    val title: String?,
    val cover: String?,
    val itemCover: String?,
    val length: Long?,
    val url: String?,
    val wordUrl: String?,
    val author: String?,
    var playTime: Long = 0L,
    var playUrl: String?,
    var index: Int = 0,
    val itemType: Int = 0,
    var shareBeanJson: String?,
    var downloadFlag: String? = null,
    var courseContentType: String? = null,
    val isAiCollect: Boolean? = false,
    val manuscript: String? = null,
    val manuscriptComplete: Boolean? = false,
    val albumId: String? = null,
)
