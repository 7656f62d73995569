/*
 * Builds request bodies for collecting goods, reporting finished study and fetching chapter data,
 * and sends each one through an API proxy created from the shared Retrofit instance. Each method
 * maps the numeric goods type to a content type string where it needs one, wraps the body in
 * BasePostBody and returns the Observable after checkTimeout. Subscription and threading are left
 * to the caller.
 */
package com.pelletro.player.modle.modelimpl

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.player.modle.api.IGoodOperateAPI

import io.reactivex.Observable

class StoreModel {
    fun storeOperate(goodsId: String, isStore: Boolean, goodsType: Int?): Observable<BaseBean<Any>> {
        // Unlisted goods types, including null, send an empty content type; for example 6 maps to
        // Course here.
        val contentType = when (goodsType) {
            2, 4 -> "Book"
            3, 7, 8 -> "Ai"
            5, 6 -> "Course"
            else -> ""
        }
        // Using with makes RestAdapterUtils the receiver, so the checkTimeout call resolves
        // against it.
        return with(RestAdapterUtils) {
            RestAdapterUtils
                .retrofit
                .create(IGoodOperateAPI::class.java)
                .goodOperate(
                    BasePostBody(
                        IGoodOperateAPI.GoodsOperatePostBody(
                            goodsId,
                            isStore,
                            contentType
                        )
                    )
                )
            .checkTimeout() }
    }

    fun finishStudy(parentNum: String?, resourceNum: String?, resourceName: String?, goodsType: Int?): Observable<BaseBean<Any>> {
        // This mapping differs from storeOperate: 4 gives Abook instead of Book, and 6 falls
        // through to an empty content type.
        val contentType = when (goodsType) {
            2 -> "BookShortIntroAudio"
            4 -> "Abook"
            3, 7, 8 -> "Ai"
            5 -> "Course"
            else -> ""
        }
        return with(RestAdapterUtils) {
            RestAdapterUtils
                .retrofit
                .create(IGoodOperateAPI::class.java)
                .finishStudy(
                    BasePostBody(
                        IGoodOperateAPI.FinishStudyPostBody(
                            parentNum,
                            resourceNum,
                            resourceName,
                            contentType
                        )
                    )
                )
            .checkTimeout() }
    }

    fun getChapter(resourceNum: String?) = with(RestAdapterUtils) {
        RestAdapterUtils
            .retrofit
            .create(IGoodOperateAPI::class.java)
            .getChapter(
                BasePostBody(
                    IGoodOperateAPI.AiIdPostBody(
                        resourceNum
                    )
                )
            )
            .checkTimeout() }
}
