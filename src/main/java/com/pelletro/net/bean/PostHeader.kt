/*
 * Builds a request header from device, network, app and session values, then turns it into JSON
 * and encodes that JSON as one string. The result is meant to go out with requests as a header
 * value.
 */
package com.pelletro.net.bean

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Base64
import com.billy.cc.core.component.CC
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.utils.Utils
import com.pelletro.security.Base64Utils
import com.umeng.commonsdk.UMConfigure

/**
 * 描述 请求头信息
 *
 */
class PostHeader {
    var ua: String? = null//设备型号
    var token: String? = null
    var ns: String? = null//网络类型
    var deviceid: String? = null
    var version: String? = null//app版本号
    var systemVersion: String? = null//客户端操作系统版本
    private val platform: String = "android"//客户端类型
    var serviceChannel: String = "zxin_app"//	服务渠道

    companion object {
        /**
         * Builds a new header on every call from the context returned by CC.getApplication(), so
         * the token and network type are read fresh each time. serviceChannel and platform keep
         * their default values.
         */
        fun instance(): String {
            val header = PostHeader()
            val application: Application = CC.getApplication()
            val context: Context = application
            header.ua = Build.MODEL
            header.token = RestAdapterUtils.getUserToken()
            header.ns = Utils.networkType(context)
            header.version = Utils.appVersion(context)
            header.systemVersion = Build.VERSION.RELEASE
            header.deviceid = UMConfigure.getUMIDString(context)
            // Passes Base64.NO_WRAP, the Android flag for output without line breaks.
            return Base64Utils.encryptString(com.brarator.citicacademybase.utils.Utils.toJSONString(header), Base64.NO_WRAP)
        }
    }
}
