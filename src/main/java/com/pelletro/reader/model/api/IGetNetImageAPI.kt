/*
 * Retrofit endpoint that posts a string wrapped in BasePostBody to the relative path ttimg; the
 * reply payload is untyped (Any).
 */
package com.pelletro.reader.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface IGetNetImageAPI {
    @POST("ttimg")
    fun getNetImage(@Body postBody: BasePostBody<String>): Observable<BaseBean<Any>>
}
