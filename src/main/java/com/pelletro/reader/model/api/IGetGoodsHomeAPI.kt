/*
 * Retrofit endpoint that posts a GoodsIdPostBody inside BasePostBody and returns an Observable
 * that emits a BaseBean holding a GoodsHomeBean.
 */
package com.pelletro.reader.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface IGetGoodsHomeAPI {

    @POST("api/product/getBookContent")
    fun getGoodsHome(@Body postBody: BasePostBody<GoodsIdPostBody>): Observable<BaseBean<GoodsHomeBean>>
}
