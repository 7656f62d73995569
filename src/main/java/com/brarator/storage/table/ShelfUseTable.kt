/*
 * Holds one shelf entry as a mutable record; every field has a default, so it can be built empty
 * and filled later.
 */
package com.brarator.storage.table

class ShelfUseTable {
    var id: Long = 0
    var goodsId: String = ""
    var goodsName: String? = ""
    var goodsImg: String? = ""
    var goodsType: Int = 0
    var goodsTypeImg: String? = ""
    var goodsSubType: Int = 1
    var contentClaInfoId: String? = ""
    var claName: String? = ""           //分类名称
    var state: Int = 0
    /**
     * Nullable, unlike the other Int fields.
     */
    var buyStatus: Int? = 0
    var progress: Int = 0               //阅读进度
    var tryType: Int = 0
    var contentType: Int = 1
    var updateTime: Long = 0L
    var isDelete: Int = 0
    var uid: String = ""
}
