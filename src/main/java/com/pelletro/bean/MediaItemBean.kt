/*
 * Holds one item record in val-only properties; productId, type, saleType and price cannot be
 * null, name defaults to empty, and speakers may be null.
 */
package com.pelletro.bean

data class MediaItemBean(
    val productId: String,
    val name: String = "",
    val claName: String?,
    val author: String?,
    val contentClaInfoId: String?,
    val richTextSummary: String? = null,
    val trackId: String? = null,
    val type: Int,
    val cover: String?,
    val landscape: String?,
    val saleType: Int,
    val price: Int,
    val intro: String?,
    val speakers: List<AuthorItem>?
)
