package com.brarator.citicacademybase.user

import com.pelletro.bean.UserBean

/**
 * Process-wide holder for the current user; null until something assigns it.
 */
object GlobalUser {
    @JvmStatic
    var userBean: UserBean? = null

    /** The Java-style forms that Kotlin callers use; Java callers get the property's accessors. */
    @JvmName("userBeanOf")
    fun getUserBean() = userBean

    @JvmName("userBeanTo")
    fun setUserBean(bean: UserBean?) {
        userBean = bean
    }
}
