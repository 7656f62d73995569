/*
 * Login payload whose oneClickCode field receives the token from OneKeyLoginModel.
 */
package com.pelletro.user.model.api

data class OneKeyLoginBody(
    private val appKey: String?,
    private val deviceId: String?,
    private val loginType: String?,
    private val oneClickCode: String?
)
