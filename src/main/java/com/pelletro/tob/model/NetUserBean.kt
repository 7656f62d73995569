package com.pelletro.tob.model

/**
 * 用户信息
 */
data class NetUserBean(
    val uid: String? = null,
    val org: OrgBean? = null
)
