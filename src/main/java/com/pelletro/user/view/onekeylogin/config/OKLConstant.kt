/*
 * Holds the one-key-login page style choices as a nested enum.
 */
package com.pelletro.user.view.onekeylogin.config

object OKLConstant {
    /**
     * 一键登录授权页样式：全屏竖屏、底部弹框
     */
    enum class UI_TYPE {
        FULL_PORT, DIALOG_BOTTOM
    }
}
