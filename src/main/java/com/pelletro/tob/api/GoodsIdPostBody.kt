/*
 * Request payload carrying the content number for the book and course detail lookups.
 */
package com.pelletro.tob.api

data class GoodsIdPostBody(
        private val contentNum: String?
)
