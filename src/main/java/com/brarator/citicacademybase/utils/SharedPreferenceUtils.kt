/*
 * Reads and writes typed values in the app's default SharedPreferences, looking them up again from
 * the given Context on every call. Getters return the caller's default when a key is missing.
 * Writers use apply, which queues the write and returns at once; only run can commit
 * synchronously. The first-open flag and the "versionCode" entry are stored under fixed keys, so
 * any other code reading those keys sees the same state.
 */
package com.brarator.citicacademybase.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

@Suppress("unused")
object SharedPreferenceUtils {

    private const val FIRST_OPEN_APP_V1_1_0 = "first_open_app_v1.1.0"

    @JvmStatic
    fun run(context: Context, commit:Boolean = false, block: SharedPreferences.Editor.()->Unit) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        block.invoke(editor)
        if (commit) editor.commit() else editor.apply()
    }

    @JvmStatic
    private fun getSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**app更新到版本v1.1.0后第一次打开app */
    @JvmStatic
    fun isFirstOpenV1_1_0(context: Context): Boolean {
        // The default is true, so this reads true until saveFirstOpenV1_1_0 stores false.
        return getSharedPreferences(context).getBoolean(FIRST_OPEN_APP_V1_1_0, true)
    }

    @JvmStatic
    fun print(context: Context){
        LogUtils.LOGI(getSharedPreferences(context).all.toString())
    }

    @JvmStatic
    fun getValue(context: Context, key: String, defaultValue:String=""):String{
        // The elvis turns a null from getString into defaultValue, so callers always get a
        // non-null String.
        return getSharedPreferences(context).getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun saveFirstOpenV1_1_0(context: Context) {
        getSharedPreferences(context).edit()
            .putBoolean(FIRST_OPEN_APP_V1_1_0, false)
            .apply()
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Reads the key that setVersionCode writes; it returns 0 until that has run.
        return getIntValue(context, "versionCode", 0)
    }

    @JvmStatic
    fun setVersionCode(context: Context, versionCode: Int) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt("versionCode", versionCode)
        editor.apply()
    }

    fun getLongValue(context: Context, key: String, defaultValue: Long):Long{
        return getSharedPreferences(context).getLong(key, defaultValue)
    }

    @JvmStatic
    fun getBooleanValue(context: Context, key: String, defaultValue: Boolean):Boolean{
        return getSharedPreferences(context).getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun getIntValue(context: Context, key: String, defaultValue: Int):Int{
        return getSharedPreferences(context).getInt(key, defaultValue)
    }

    @JvmStatic
    fun getFloatValue(context: Context, key: String, defaultValue: Float):Float{
        return getSharedPreferences(context).getFloat(key, defaultValue)
    }

    @JvmStatic
    fun saveFloatValue(context: Context, key: String, value: Float) {
        getSharedPreferences(context).edit().putFloat(key, value).apply()
    }
}
