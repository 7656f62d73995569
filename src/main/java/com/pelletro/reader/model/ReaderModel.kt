/*
 * Wraps three reader REST calls: reporting reading progress, toggling whether a goods item is
 * collected, and fetching a goods item's home data. Each method builds its request body, wraps it
 * in BasePostBody, creates the Retrofit service and returns the call through
 * RestAdapterUtils.checkTimeout. No state is kept between calls.
 */
package com.pelletro.reader.model

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.reader.model.api.GoodsHomeBean
import com.pelletro.reader.model.api.GoodsIdPostBody
import com.pelletro.reader.model.api.IGetGoodsHomeAPI
import com.pelletro.reader.model.api.IGoodOperateAPI
import com.pelletro.reader.model.api.IReaderProgressAPI

import io.reactivex.Observable

import kotlin.Unit

class ReaderModel {
    /**
     * All arguments are nullable and are passed into the ReaderProgress body as given. The
     * returned Observable sends nothing until subscribed.
     */
    fun uploadReaderProgress(goodsID: String?, chapterNum: Int?, isEndChapter: Boolean?,
                             chapterName: String?, progress: Int?,
                             chapterProgress: Int?): Observable<BaseBean<Unit>> {
        val readerProgress = IReaderProgressAPI
                .ReaderProgress(goodsID, chapterNum, isEndChapter, chapterName,
                        progress, chapterProgress)
        val createAPI = RestAdapterUtils.getRetrofit().create(IReaderProgressAPI::class.java)
        val body = BasePostBody(readerProgress)
        return RestAdapterUtils.checkTimeout(createAPI.recentlyRead(body))
    }

    /**
     * The collect flag is sent as given, so true and false are both handled by the same call.
     */
    fun collectGoods(goodsId: String?, collect: Boolean): Observable<BaseBean<Unit>> {
        val body = IGoodOperateAPI.GoodsOperatePostBody(goodsId, collect)
        val createAPI = RestAdapterUtils.getRetrofit().create(IGoodOperateAPI::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.goodOperate(basePostBody))
    }

    fun getGoodsHomeBean(goodsId: String?): Observable<BaseBean<GoodsHomeBean>> {
        val body = GoodsIdPostBody(goodsId)
        val createAPI = RestAdapterUtils.getRetrofit().create(IGetGoodsHomeAPI::class.java)
        val basePostBody = BasePostBody(body)
        return RestAdapterUtils.checkTimeout(createAPI.getGoodsHome(basePostBody))
    }
}
