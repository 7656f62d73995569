/*
 * Retrofit endpoint that uploads a reading position, described by the nested ReaderProgress body;
 * the response carries no payload.
 */
package com.pelletro.reader.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface IReaderProgressAPI {
    @POST("api/other/progressLog/uploadReaderPos")
    fun recentlyRead(@Body postBody: BasePostBody<ReaderProgress>): Observable<BaseBean<Unit>>

    /**
     * Every field is private and nullable, so callers can set values only through the constructor,
     * and any of them may be left null.
     */
    data class ReaderProgress(
        private val goodsID: String?,
        private val chapterNum: Int?,
        private val isEndChapter: Boolean?,
        private val chapterName: String?,
        private val progress: Int?,
        private val chapterProgress: Int?
    )
}
