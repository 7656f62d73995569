/*
 * Maps response codes to messages shown to the user. Known codes get fixed texts, and other codes
 * fall back to the server's message or to null.
 */
package com.pelletro.net.bean

data class StatusBean(
        val code: Int,
        private val message: String? = null
) {

    /**
     * Known codes override the stored message. Any other code returns the stored message, which
     * may be null.
     */
    fun getMessage(): String? {
        return when (code) {
            SUCCESS_OPERATION -> "操作成功"
            NO_UPDATE -> "已更新至最新版本"
            LOGIN_FAILED -> "验证码无效，请输入正确的验证码"
            RECORD_HAS_DEL -> "本条印记已被作者删除"
            VERIFY_FAILED -> "验证失效，请重新登录！"
            else -> message
        }
    }

    companion object {

        /**
         * Returns null for the two codes 100000 and 100600, so their user message is dropped.
         * Every other code passes userMessage through unchanged.
         */
        fun getUserMessage(code: Int, userMessage: String?): String? {
            return when (code) {
                Http_SERVICE_QUICKLOGIN, Http_SERVICE_NEEDLOGIN -> null
                else -> userMessage
            }
        }

        /**
         * Unlike the instance method, this also covers 100600 and 100601 and has no fallback for
         * unknown codes. For example, getMessage(404) gives the deleted-record text, while
         * getMessage(400) gives null.
         */
        fun getMessage(code: Int): String? {
            return when (code) {
                SUCCESS_OPERATION -> "操作成功"
                NO_UPDATE -> "已更新至最新版本"
                LOGIN_FAILED -> "验证码无效，请输入正确的验证码"
                RECORD_HAS_DEL -> "本条印记已被作者删除"
                VERIFY_FAILED -> "验证失效，请重新登录！"
                Http_SERVICE_QUICKLOGIN -> "操作过于频繁，请24小时后再试，或先使用其他方式登录"
                Http_SERVICE_IMGVALIDA -> "请输入图形验证码"
                else -> null
            }
        }

        //约定响应码
        val SUCCESS_OPERATION = 200
        val NO_UPDATE = 201
        /**
         * Neither getMessage has a fixed text for 400 or 401, so these codes fall back to the
         * server message or to null.
         */
        val OTHER_ERROR = 400
        val PARAM_ERROR = 401
        //登录失败(验证码不效),需重新请求验证码
        val LOGIN_FAILED = 402
        //验证失败,需要重新登录
        val VERIFY_FAILED = 403
        //逻辑已删除
        val RECORD_HAS_DEL = 404

        //技术规范指定响应码
        val Http_SERVICE_FORMAT = 100001//	请求数据格式不正确
        val Http_SERVICE_NOSUPPORT = 100002//请求服务不支持
        val Http_SERVICE_NOSUPPORTCHAN = 100003//该服务不支持此渠道请求
        val Http_SERVICE_VALIDA = 100004//验证失败
        val Http_SERVICE_FORBID = 100005//禁止访问
        val Http_SERVICE_NEEDLOGIN = 100000//需要登录
        val Http_SERVICE_SYSTEM = 140500//系统错误
        val Http_SERVICE_QUICKLOGIN = 100600
        val Http_SERVICE_IMGVALIDA = 100601
    }


}
