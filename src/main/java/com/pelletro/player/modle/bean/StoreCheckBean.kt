/*
 * Holds a store list, which is empty when none is given.
 */
package com.pelletro.player.modle.bean

data class StoreCheckBean(
    val storeList: List<StoreCheckItemBean> = emptyList()
)
