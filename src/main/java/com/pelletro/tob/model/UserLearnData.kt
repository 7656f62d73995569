package com.pelletro.tob.model

/**
 * 是否收藏`true` 收藏 `false`未收藏
 */
data class UserLearnData(
    val isCollect:Boolean?
)
