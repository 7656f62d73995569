package com.pelletro.tob.model

/**
 * 商品id 的 post body
 */
data class GoodsIdPostBody(private val contentNum: String?)
