/*
 * Retrofit endpoint that sets the collection status of a content item, using the request body type
 * nested below.
 */
package com.pelletro.reader.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface IGoodOperateAPI {

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL.
     */
    @POST("/api/learning/userCollections/status")
    fun goodOperate(@Body postBody: BasePostBody<GoodsOperatePostBody>): Observable<BaseBean<Unit>>

    data class GoodsOperatePostBody(
        val contentNum: String?,
        val status: Boolean?,
        val type: String? = "Book"
    )
}
