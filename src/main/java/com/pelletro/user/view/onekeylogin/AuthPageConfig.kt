/*
 * Hooks for building, resuming and releasing a one-key-login authorization page's configuration.
 */
package com.pelletro.user.view.onekeylogin

/**
 * 一键登录授权页配置
 */
interface AuthPageConfig {
    /** 注册自定义view */
    fun registView()

    /** 配置授权页 */
    fun configAuthPage()

    fun onResume()

    /** 释放授权页的配置 */
    fun release()
}
