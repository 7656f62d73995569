/*
 * Declares the Retrofit POST endpoints for book detail, course detail, organisation-level AI,
 * subtopic-level AI and user info. Each wraps its payload in BasePostBody and returns the reply as
 * an Observable of BaseBean. GoodsModel creates the implementation and supplies the payloads.
 */
package com.pelletro.tob.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.tob.model.AiDetail
import com.pelletro.tob.model.BookDetail
import com.pelletro.tob.model.NetUserBean
import com.pelletro.tob.model.ThemeAiDetail
import com.google.gson.annotations.Until

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Only the book-detail path lacks a leading slash, so Retrofit resolves it relative to the base
 * URL's path, while the other paths resolve from the host root. Course detail reuses the
 * BookDetail response type.
 */
interface GoodsApi {

    /**
     * 获取书籍详情
     */
    @POST("api/content/getBookDetail")
    fun getBookDetail(@Body postBody: BasePostBody<GoodsIdPostBody>): Observable<BaseBean<BookDetail>>

    /**
     * 获取课程详情
     */
    @POST("/api/content/getCourseDetail")
    fun getCourseDetail(@Body postBody: BasePostBody<GoodsIdPostBody>): Observable<BaseBean<BookDetail>>

    /**
     * 获取机构级ai
     */
    @POST("/api/content/getAiContentAndChapter")
    fun getAiContentAndChapter(@Body postBody: BasePostBody<AiIdPostBody>): Observable<BaseBean<AiDetail>>

    /**
     * 获取专题级ai
     */
    @POST("/api/content/getSubTopicAiContentAndChapter")
    fun getThemeAi(@Body postBody: BasePostBody<ThemeAiIdPostBody>): Observable<BaseBean<ThemeAiDetail>>

    /**
     * 获取用户信息
     */
    @POST("/api/user/getUserInfo")
    fun getUserInfo(@Body postBody: BasePostBody<@JvmSuppressWildcards Until?>): Observable<BaseBean<NetUserBean>>

}
