/*
 * Declares Retrofit POST endpoints for three tasks: setting a content item's collection status,
 * reporting that a manuscript has been completed, and loading one chapter's player data. Each
 * request body is wrapped in BasePostBody, and each reply arrives as an RxJava Observable of
 * BaseBean.
 */
package com.pelletro.player.modle.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 *Description: 点赞收藏、content service
 */
interface IGoodOperateAPI {

    data class GoodsOperatePostBody(
        val contentNum: String?,
        //true false
        val status: Boolean?,
        //book：图书，review：书评，course听书
        val type: String?,
    )


    /**
     * The reply payload is typed Any, so no response shape is fixed here.
     */
    @POST("/api/learning/userCollections/status")
    fun goodOperate(@Body postBody: BasePostBody<GoodsOperatePostBody>): Observable<BaseBean<Any>>

    /**
     * When eventTime and deviceType are omitted, Kotlin fills them in at construction: eventTime
     * comes from calling getCurrentTime() each time, and deviceType is "android".
     */
    data class FinishStudyPostBody(
        val parentNum: String?,
        val resourceNum: String?,
        val resourceName: String?,
        val resourceType: String?,
        val eventTime: String? = getCurrentTime(),
        val deviceType: String? = "android" ,
    )


    @POST("/api/learning/behavior/manuscript/complete")
    fun finishStudy( @Body postBody: BasePostBody<FinishStudyPostBody> ): Observable<BaseBean<Any>>


    /**
     * num is private, so Kotlin code can only set it through the constructor and cannot read it
     * back.
     */
    data class AiIdPostBody(
        private val num : String?
    )
    data class Person(
        val personName : String?
    )

    data class Book(
        val contentNum : String?,
        val title : String?,
        val coverUrl : String?,
        val aiCount : String?,
        val personList : List<Person>?,
    )

    data class ChapterPlayer(
        val duration : Long?,
        val cover : String?,
        val currentTime : Long?,
        val fileName : String?,
        val manuscript : String?,
        val orderNum : String?,
        val showUrl : String?,
        val id : String?,
        val title : String?,
    )

    data class BookShortPlayer(
        val playChapterNum : String?,
        val chapterList : List<ChapterPlayer>?,
        val resourceNum : String?,
        val isAiCollect  : Boolean?,
        val manuscriptComplete: Boolean?,
        val book  : Book?,
    )

    /**
     * Sends the AiIdPostBody and decodes the reply into BookShortPlayer, which nests Book, Person
     * and ChapterPlayer.
     */
    @POST("/api/content/getAiContentSingleChapter")
    fun getChapter( @Body postBody: BasePostBody<AiIdPostBody> ): Observable<BaseBean<BookShortPlayer>>

}
