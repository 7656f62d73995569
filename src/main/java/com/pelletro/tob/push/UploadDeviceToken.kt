/*
 * Uploads the push device token to the server through a singleton, and retries failed uploads on a
 * main-thread Handler with a growing delay. setDeviceToken resets the retry state and starts an
 * upload. uploadToken sends one request, and runnable reschedules that request after a failure.
 */
package com.pelletro.tob.push

import android.os.Handler
import android.os.Looper

import com.billy.cc.core.component.CC
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BasePostBody
import com.pelletro.user.view.UserObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class UploadDeviceToken private constructor(){

    companion object {
        private var instance : UploadDeviceToken ?= null
            get() {
                if(field == null) {
                    field = UploadDeviceToken()
                }
                return field
            }

        /**
         * The private instance getter creates the object on its first read, and only this
         * synchronized method reads it.
         */
        @Synchronized
         fun get() = instance!!
    }

    //别名上传失败延时上传时间
    private var uploadAliasDelayTime = 0L
    //别名上传失败重试次数
    private var uploadAliasRepeatCount = 0
    //当前上传请求的Disposable
    private var uploadAliasDisposable : Disposable?=null

    //上传token
    private var token = ""


    //上传别名Handler
    private var handler = Handler(Looper.getMainLooper())

    /**
     * Worked example: from delay 0, each failure reruns at once. The fourth run raises the delay
     * to 60000 ms and resets the count, so the next four runs each wait one minute. After that
     * they wait ten minutes, then 30 minutes from then on.
     */
    private val runnable: Runnable = Runnable{
            uploadAliasRepeatCount++
            //延时上传策略：重试超过3次后延长间隔，依次为1分钟、10分钟，之后固定为30分钟
            if(uploadAliasRepeatCount > 3) {
                uploadAliasDelayTime = when(uploadAliasDelayTime) {
                    0L -> 60000L
                    60_000L -> 600000L
                    else -> 1800000L
                }
                uploadAliasRepeatCount = 0
            }
            uploadToken()
        }

    fun setDeviceToken(token:String) {
        this.token = token
        uploadAliasRepeatCount = 0
        uploadAliasDelayTime = 0
        uploadAliasDisposable?.dispose()
        handler.removeCallbacks(runnable)

        val userBean = UserObject.getUserBean()
        // Without a logged-in user token the value is only stored; nothing here sends it until
        // setDeviceToken runs again while a user is logged in.
        if(!userBean?.token.isNullOrEmpty()) {
            uploadToken()
        }
    }

    private fun uploadToken() {
        //如果频繁调用上传别名，则取消上一次未完成的上传请求
        uploadAliasDisposable?.dispose()
        val setBody = ISetDeviceTokenAPI.DeviceTokenBody(this.token)
        uploadAliasDisposable = RestAdapterUtils.checkTimeout(RestAdapterUtils.getRetrofit().create(ISetDeviceTokenAPI::class.java).setAlias(BasePostBody(setBody)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy (
                        onNext = {
                            if(!it.isSuccess()) {
                                // A non-success response schedules the next retry at the current
                                // delay; a success drops any pending retry.
                                handler.postDelayed(runnable,uploadAliasDelayTime)
                            } else {
                                handler.removeCallbacks(runnable)
                            }
                        },
                        onError = {
                            it.printStackTrace()
                            CC.obtainBuilder("bugly").setActionName("BUGLYACTION_postCatchedException").addParam("BUGLYACTION_postCatchedException",it).build().callAsync()
                            handler.postDelayed(runnable,uploadAliasDelayTime)
                        }
                )

    }


}
