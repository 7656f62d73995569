/*
 * Groups the goods home response: optional share data, content info and status.
 */
package com.pelletro.reader.model.api

import com.pelletro.bean.ShareBean

data class GoodsHomeBean(
    val share: ShareBean?,
    val contentInfo: GoodsInfo,
    val status: StatusInfo
)
