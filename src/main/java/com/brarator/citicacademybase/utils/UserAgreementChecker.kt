/*
 * Tracks whether the user accepted the agreement for the installed build. doAgree stores the flag
 * together with the current version code. isAgree holds only while the installed version is not
 * newer than the stored one, so after an update the user must agree again.
 */
package com.brarator.citicacademybase.utils

import android.content.Context
import android.os.Build

import androidx.preference.PreferenceManager

@Suppress("MemberVisibilityCanBePrivate", "unused")
object UserAgreementChecker {

    fun isAgree(context: Context): Boolean {
        return SharedPreferenceUtils.getBooleanValue(context, "USER_AGREEMENT", false) && !hasAppUpdated(context)
    }

    fun doAgree(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putBoolean("USER_AGREEMENT", true)
        editor.putInt("USER_AGREEMENT_VERSION", getVersionCode(context))
        editor.apply()
    }

    private fun hasAppUpdated(context: Context): Boolean {
        val userAgreementVersion = SharedPreferenceUtils.getIntValue(context, "USER_AGREEMENT_VERSION", 0)
        val version = getVersionCode(context)
        // For example, agreed at 5 and now installed 6: 6 > 5, so isAgree returns false until
        // doAgree runs again.
        return version > userAgreementVersion
    }

    /**版本号*/
    private fun getVersionCode(context: Context): Int {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // longVersionCode exists from API 28 on; toInt keeps only its low 32 bits.
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()
            } else {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
