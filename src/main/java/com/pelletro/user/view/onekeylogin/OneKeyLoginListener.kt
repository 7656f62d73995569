/*
 * Receives the logged-in user on success, or onError for fallback.
 */
package com.pelletro.user.view.onekeylogin

import com.pelletro.bean.UserBean

interface OneKeyLoginListener {
    fun onSuccess(userInfo: UserBean)

    fun onError()
}
