/*
 * Request body carrying a nullable productId that identifies one product.
 */
package com.pelletro.reader.model.api

data class GoodsIdPostBody(
    private val productId: String?
)
