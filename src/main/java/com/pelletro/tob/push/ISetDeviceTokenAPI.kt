/*
 * Declares the Retrofit POST endpoint that sends the push device token, wrapped in a BasePostBody,
 * and returns an Observable of the server's response.
 */
package com.pelletro.tob.push

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ISetDeviceTokenAPI {

    //设置当前用户的deviceToken
    @POST("/api/user/push/setDeviceToken")
    fun setAlias(@Body postBody: BasePostBody<DeviceTokenBody>):Observable<BaseBean<Unit>>

    data class DeviceTokenBody(private val deviceToken:String)
}
