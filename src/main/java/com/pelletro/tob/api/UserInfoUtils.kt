/*
 * Fetches the user profile and stores the organisation's brand colour through UserObject once the
 * reply arrives on the main thread. Failures are ignored, so the stored colour stays as it was.
 */
package com.pelletro.tob.api

import com.pelletro.user.view.UserObject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UserInfoUtils {
    /**
     * 缓存用户主色调
     */
    fun getUserInfo() {
        // The coroutine only builds and subscribes to the request and then ends, while the Rx
        // chain runs on its own schedulers.
        GlobalScope.launch(Dispatchers.IO) {
            // If data, org or brandColor is null, setUserColor receives null.
            GoodsModel().getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onError = {

                            },
                            onNext = {
                                UserObject.setUserColor(it.data?.org?.brandColor)
                            }
                    )
        }
    }
}
