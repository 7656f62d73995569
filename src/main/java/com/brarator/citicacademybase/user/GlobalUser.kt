package com.brarator.citicacademybase.user

import com.pelletro.bean.UserBean

/**
 * Process-wide holder for the current user; null until something assigns it.
 */
object GlobalUser {
    @JvmStatic
    var userBean: UserBean? = null
}
