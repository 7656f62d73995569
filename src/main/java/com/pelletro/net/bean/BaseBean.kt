/*
 * Response wrapper whose code decides the outcome: 0 means success, and 202 means an empty body.
 */
package com.pelletro.net.bean

open class BaseBean<T>(var code: Int, var message: String? = null, var toastMessage: String? = null, var data: T? = null) {

    fun isSuccess() = code == 0

    fun isEmptyBody() = code == 202

    val header = StatusBean(200, "")

}
