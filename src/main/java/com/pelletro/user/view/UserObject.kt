/*
 * Holds the app's single in-memory user record, restores it from the "STORAGE" component at
 * startup and writes it back after each change. setUserInfo and setUserColor create a blank record
 * if none exists, copy their fields in, pass the record to GlobalUser and save it through
 * saveUserBean. Whenever setUserBean installs a record, it also mirrors it to GlobalUser and makes
 * an asynchronous call to the push component.
 */
package com.pelletro.user.view

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.theme.ThemeUtils
import com.brarator.citicacademybase.user.GlobalUser
import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils

object UserObject{

    /**
     * Null until initUserFromDB succeeds or a setter creates a blank record.
     */
    private var userBean : UserBean? = null
    @JvmStatic
    fun getUserBean() : UserBean? {
        return userBean
    }

    private fun setUserBean(bean:UserBean){
        userBean = bean
        // bean is non-null, so this block runs on every call.
        userBean?.let {
            GlobalUser.setUserBean(bean)
            CC.obtainBuilder("com.pelletro.tob.push")
                .setActionName("com.pelletro.tob.push.action.devoicetoken")
                .build()
                .callAsync()
        }
    }

     @JvmStatic
     fun initUserFromDB(){
        val result = CC.obtainBuilder("STORAGE")
            .setActionName("userGet")
            .build()
            .call()
        // On failure the record is left as it was, which is null at startup.
        if (result.isSuccess) {
            var bean = UserBean()
            bean.uid = result.getDataItem("userID")
            bean.token = result.getDataItem("token")
            bean.themeColor = result.getDataItem("STORAGEKEY_THEME_COLOR")
            ThemeUtils.setColor(bean?.themeColor)
            // A missing token is handed on as an empty string.
            RestAdapterUtils.setUserToken(bean?.token?:"")
            setUserBean(bean)
        }
    }


    /**
     * 设置用户信息
     */
     @JvmStatic
     fun setUserInfo(userInfo : UserBean){
        if(userBean == null){
            setUserBean(UserBean())
        }
        userBean?.let {
            it.token = userInfo.token
            // The !! throws if userInfo has no token, before uid is copied or anything is saved.
            RestAdapterUtils.setUserToken(it.token!!)

            it.uid = userInfo.uid
        }
        GlobalUser.setUserBean(userBean)
        saveUserBean()

    }

     @JvmStatic
     fun setUserColor(themeColor:String?){
        // An invalid color returns early and leaves both the record and the theme unchanged.
        if(!ThemeUtils.isColorValue(themeColor)){
            return
        }
        if(userBean == null){
            setUserBean(UserBean())
        }

        userBean?.let {
            it.themeColor = themeColor
        }
        GlobalUser.setUserBean(userBean)
        ThemeUtils.setColor(themeColor)
        saveUserBean()
    }


    @JvmStatic
    private fun saveUserBean(){
            // The call is synchronous. A missing uid is stored as an empty string, while token and
            // color may be passed as null.
            CC.obtainBuilder("STORAGE")
                .setActionName("userSet")
                .addParam("userID", userBean?.uid?:"")
                .addParam("token", userBean?.token)
                .addParam("STORAGEKEY_THEME_COLOR", userBean?.themeColor)
                .build()
                .call()
    }
}
