/*
 * Keeps one cache proxy server for the whole process and builds requests for the media domain that
 * carry the logged-in user's token. init builds the server once with the custom file-name
 * generator and header injector, and getHttpProxyCache only returns it after that. addUserToken
 * and getUserHeader follow the same path: check the host, fetch the user as JSON through the CC
 * "USER"/"getUser" action, and parse it with Gson into a UserBean. A missing, blank or unparsable
 * user gives no token.
 */
package com.pelletro.player.util

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.collection.ArrayMap
import com.billy.cc.core.component.CC
import com.pelletro.bean.UserBean
import com.danikula.videocache.HttpProxyCacheServer
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

object HttpProxyCacheUtils {
    /**
     * Null until init runs; getHttpProxyCache reads it without taking the lock.
     */
    private var proxy: HttpProxyCacheServer? = null
    @JvmStatic
    @Synchronized
    fun init(application: Application) {
        // The null check runs under @Synchronized, so repeated or concurrent init calls keep the
        // first server, and any later Application argument is ignored.
        if (proxy == null) {
            proxy = HttpProxyCacheServer.Builder(application)
                .fileNameGenerator(
                    HttpProxyFileNameGenerator()
                )
                .headerInjector(
                    HttpHeadersInjector()
                )
                .build()
        }
    }

    @JvmStatic
    fun getHttpProxyCache(): HttpProxyCacheServer? {
        // Returns null if init has not been called yet.
        return proxy
    }

    private fun isMediaHost(host: String?): Boolean {
        if (host.isNullOrEmpty()) {
            return false
        }
        // Matches the domain itself or any subdomain, ignoring case. A host that only ends with
        // the same letters, without the leading dot, does not match.
        return host.equals("yunpub.cn", ignoreCase = true) ||
                host.endsWith(".yunpub.cn", ignoreCase = true)
    }

    /**
     * 将用户token添加到媒资域名uri中
     * @param url String
     *
     * @return String 添加token后的地址
     */
    @JvmStatic
    fun addUserToken(url: String?): String? {
        // Null or empty input is returned as it is.
        if (TextUtils.isEmpty(url)) {
            return url
        }
        Uri.parse(url).let { selfUri ->
            //如果不是媒资域名，不增加token
            if (isMediaHost(selfUri.host)) {
                //判断用户是否已经登录
                val dataItem = CC.obtainBuilder("USER").setActionName("getUser").build()?.call()?.getDataItem("user") as? String
                // A missing or blank user means no bean. Malformed JSON is printed and also yields
                // null, so the URL is left untouched.
                val bean = if (dataItem.isNullOrBlank()) null else {
                    val gson = Gson()
                    try {
                        gson.fromJson(dataItem, UserBean::class.java)
                    }catch (e: Exception){
                        e.printStackTrace()
                        null
                    }
                }
                        //判断媒资域名是否已有用户信息
                //如果有token且与uri中的token不一致，则重新拼装uri
                if (!TextUtils.isEmpty(bean?.token?:"") && !TextUtils.equals(
                        selfUri.getQueryParameter("caappToken"),
                        bean?.token?:""
                    )) {
                    //已有的参数
                    val queryNames = selfUri.queryParameterNames.distinct()
                    //清空参数重新拼装
                    val newUri = selfUri.buildUpon().clearQuery()
                        .appendQueryParameter("caappToken", bean?.token?:"")
                    //将除了token之外的其他参数重新添加
                    queryNames.filter {
                        // Drops the old token parameter so it is not copied after the new one.
                        !TextUtils.equals(it, "caappToken")
                    }.forEach {
                        // getQueryParameter returns only the first value, so a name that appears
                        // several times comes back once with that first value.
                        newUri.appendQueryParameter(it, selfUri.getQueryParameter(it))
                    }
                    // The token comes first. For example, "?a=1&caappToken=old" with the user
                    // token "new" becomes "?caappToken=new&a=1".
                    return newUri.build().toString()
                }
            }
        }
        // Reached for other hosts, when there is no token, or when the URL already holds the same
        // token.
        return url
    }

    /**
     * 获取用户token，装配的地址为媒资地址的情况下，网络请求应带上此请求头
     * @param url String
     * @return Map<String, String>
     */
    @JvmStatic
    fun getUserHeader(url: String?): Map<String, String> {
        // No URL means no headers at all.
        if (TextUtils.isEmpty(url)) {
            return emptyMap()
        }
        Uri.parse(url).let { selfUri ->
            //如果不是媒资域名，不增加token
            return if (isMediaHost(selfUri.host)) {
                //判断用户是否已经登录
                val dataItem =
                    CC.obtainBuilder("USER").setActionName("getUser").build()?.call()
                        ?.getDataItem("user") as? String
                val headers = ArrayMap<String, String>()
                // On the media domain this header is always set, to "" when no user or token is
                // found.
                headers["token"] = (if (dataItem.isNullOrBlank()) null else {
                    val gson = Gson()
                    try {
                        gson.fromJson(dataItem, UserBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                })?.token ?: ""
                // Parses the same JSON a second time and puts the raw token into Authorization
                // with no scheme prefix, so both headers always carry the same value.
                headers["Authorization"] = (if (dataItem.isNullOrBlank()) null else {
                    val gson = Gson()
                    try {
                        gson.fromJson(dataItem, UserBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                })?.token ?: ""
                headers
            } else {
                // Other hosts get no token headers.
                emptyMap()
            }
        }
    }

}
