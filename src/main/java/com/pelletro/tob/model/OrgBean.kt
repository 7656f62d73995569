package com.pelletro.tob.model

/**
 * 用户关联的【组织】信息
 * @property brandColor 品牌颜色
 */
data class OrgBean(
    val brandColor: String? = null
)
