package com.brarator.storage.table

/**
 * 书架喜欢表
 */
class ShelfLikeTable(
       var id: Long = 0,
       val goodsId: String,
       val goodsName: String?,
       val goodsImg: String?,
       val goodsType: Int,
       val goodsTypeImg: String?,
       val goodsSubType: Int = 1,
       val contentClaInfoId: String? = "",
       val claName: String? = "",
       val state: Int = 0,
       var buyStatus: Int = 0,
       var progress: Int = 0,
       val tryType: Int = 0,
       val contentType: Int = 1,
       var updateTime: Long = 0L,
       var isDelete: Int = 0,
       var uid: String = ""
)
