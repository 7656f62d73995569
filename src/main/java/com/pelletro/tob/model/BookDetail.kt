/*
 * Gathers a book's content, ebook, learning data and chapters in one value whose fields are all
 * nullable.
 */
package com.pelletro.tob.model

import com.pelletro.bean.GoodsMediaBean

/**
 * Only the last three fields are var, so play state can change after construction.
 */
data class BookDetail constructor(val contentBasic: ContentBasic? = null, val ebook: EBook? = null, val bookShort: BookShort? = null, val aiContent: List<BookShort>? = null,
                                  val userLearnData: UserLearnData? = null, val abook: BookShort? = null, val chapterList: List<Chapter>? = null
                                  , var playChapterNum: String? = null, var realList:List<GoodsMediaBean>? = null, var realPlayId:String? = null
)
