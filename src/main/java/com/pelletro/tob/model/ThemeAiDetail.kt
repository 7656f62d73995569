package com.pelletro.tob.model

/**
 * AI专辑详情信息
 */
data class ThemeAiDetail(
    val title: String? = null,
    val aiList: List<BookShort>? = null
)
