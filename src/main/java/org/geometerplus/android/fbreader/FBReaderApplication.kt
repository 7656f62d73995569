/*
 * Keeps the current user, which updateUserBean fetches as JSON from the USER component's getUser
 * action and parses with Gson. userBean stays null until that call runs, and again whenever no
 * JSON arrives or parsing throws. getInstance creates one shared instance lazily.
 */
package org.geometerplus.android.fbreader

import com.billy.cc.core.component.CC
import com.pelletro.bean.UserBean
import com.google.gson.Gson

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication

class FBReaderApplication : ZLAndroidApplication() {
    var userBean: UserBean? = null

    fun updateUserBean() {
        val result = CC.obtainBuilder("USER").setActionName("getUser").build().call()
        // The nullable cast lets a missing user item through as null, which then takes the blank
        // branch and clears userBean.
        val json = result.getDataItem<Any>("user") as String?
        if (json.isNullOrBlank()) {
            userBean = null
        } else {
            val gson = Gson()
            try {
                userBean = gson.fromJson(json, UserBean::class.java)
            } catch (ex: Exception) {
                ex.printStackTrace()
                userBean = null
            }
        }
    }

    /**
     * 单例类
     */
    companion object {
        private var fbReaderApplication: FBReaderApplication? = null

        @JvmStatic
        fun getInstance(): FBReaderApplication {
            if (fbReaderApplication == null) {
                synchronized(FBReaderApplication::class.java) {
                    // A second check inside the lock stops two threads that both saw null from
                    // each creating an instance.
                    if (fbReaderApplication == null) {
                        fbReaderApplication = FBReaderApplication()
                    }
                }
            }
            return fbReaderApplication!!
        }
    }
}
