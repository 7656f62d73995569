/*
 * Nullable book record whose fields, lacking defaults, must all be passed.
 */
package com.pelletro.tob.model

data class BookShort constructor(val playChapterNum:String?, val chapterList:List<Chapter>?, val resourceNum:String?,
        val isAiCollect:Boolean?, val manuscriptComplete:Boolean?)
