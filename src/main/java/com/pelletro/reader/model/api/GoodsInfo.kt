/*
 * Describes one product; only productId is non-null, and every other field may be missing.
 */
package com.pelletro.reader.model.api

data class GoodsInfo(
    val productId: String,
    val name: String?,
    val cover: String?,
    val typeWord: String?,
    val authors: List<com.pelletro.reader.model.api.AuthorItem>?
)
