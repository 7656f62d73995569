/*
 * Pairs an optional item id with whether that item is stored.
 */
package com.pelletro.player.modle.bean

data class StoreCheckItemBean (
    val id: String? = null,
    var isStore: Boolean = false
)
