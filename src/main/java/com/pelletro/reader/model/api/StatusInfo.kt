package com.pelletro.reader.model.api

/**
 * @property isOnline 点读书或会员用户
 * @property isStore 是否在库（在书架）
 * @property originalPrice 原价
 * @property isSingleBought 单本是否可购买
 * @property isEnjoyedForVip 是否享受VIP免费
 * @property price 购买的实际价格（当前付费价格）
 * @property outTime 过期时间（时间戳）
 * @property saleType 销售方式
 */
data class StatusInfo(
        val isOnline: Boolean,
        var isStore: Boolean,
        val originalPrice: Int?,
        val isSingleBought: Boolean,
        val isEnjoyedForVip: Boolean,
        val price: Int = 0,
        var outTime: Long = 0,
        val saleType: Int)
