package com.brarator.storage.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * As a data class, equality and hashCode cover every constructor field, including id, so an
 * unsaved copy with id 0 does not equal the stored row Room numbered.
 */
@Entity
data class MediaTable(
    @PrimaryKey(autoGenerate = true) var id: Long = 0L,
    var goodsId: String? = null,
    var resourceNum: String? = null,
    var itemId: String? = null,
    var orderNum: String? = null,
    var goodsType: Int? = 0,
    var goodsName: String? = null,
    var title: String? = null,
    var cover: String? = null,
    /*目录图片*/
    var itemCover: String? = null,
    var length: Long? = 0L,
    var url: String? = null,
    var wordUrl: String? = null,
    var bookID: String? = null,/*图书id*/
    var bookName: String? = null,/*图书名称*/
    var author: String? = null,/*作者*/
    var playTime: Long? = 0L,
    var size: Long? = 0L,
    var playUrl: String? = null,
    var index: Int = 0,
    var itemType: Int = 0,
    var goodsProgres: String? = null,
    /*分享实体*/
    var shareBeanJson: String? = null,
    var downloadFlag: String? = null,
    var albumId: String? = null,
    var courseContentType:String? = null,//课程类型
    var isAiCollect: Boolean? = false,
    var manuscript: String? = null,//ai文案
    var manuscriptComplete: Boolean? = false,// ai文案是不是完整的
)
