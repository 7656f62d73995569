package com.pelletro.net.utils

import android.content.Context
import android.os.StatFs
import com.google.gson.Gson
import java.io.File
import com.brarator.citicacademybase.utils.Utils as BaseUtils

/**
 * The net module's helpers: JSON parsing, network state, app version, MD5 and free space. Network
 * state, version and MD5 are the base library's.
 */
object Utils {

    /** null when the text isn't JSON of that class. */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        Gson().fromJson(json, clazz)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun isNetworkAvaliable(context: Context): Boolean = BaseUtils.isNetworkAvaliable(context)

    @JvmStatic
    fun networkType(context: Context): String = BaseUtils.networkType(context)

    @JvmStatic
    fun appVersion(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun md5(string: String): String = BaseUtils.md5(string)

    /** Whether the folder's file system has room for length more bytes (creating the folder). */
    @JvmStatic
    fun isStorageAvailable(length: Long, path: String): Boolean {
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
        return StatFs(dir.path).availableBytes > length
    }
}
