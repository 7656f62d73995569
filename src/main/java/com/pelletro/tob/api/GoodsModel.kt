/*
 * Each method creates a GoodsApi service from RestAdapterUtils' Retrofit instance, wraps the id in
 * its payload class and in BasePostBody, and passes the Observable through checkTimeout before
 * returning it. The caller then subscribes to it.
 */
package com.pelletro.tob.api

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BasePostBody

/**
 * getUserInfo sends a BasePostBody whose payload is null.
 */
class GoodsModel{
    /**
     * 获取用户信息
     */
    fun getUserInfo() = RestAdapterUtils
            .checkTimeout(RestAdapterUtils.getRetrofit().create(GoodsApi::class.java)
                    .getUserInfo(BasePostBody(null)))

    /**
     * Unlike the other lookups, this one accepts a null id, which goes into GoodsIdPostBody
     * unchanged.
     */
    fun getBookDetail(id: String?) = RestAdapterUtils
            .checkTimeout(RestAdapterUtils.getRetrofit().create(GoodsApi::class.java)
                    .getBookDetail(BasePostBody(GoodsIdPostBody(id))))

    fun getCourseDetail(id :String) = RestAdapterUtils
            .checkTimeout(RestAdapterUtils.getRetrofit().create(GoodsApi::class.java)
                    .getCourseDetail(BasePostBody(GoodsIdPostBody(id))))

    fun getAiContentAndChapter(id :String) = RestAdapterUtils
            .checkTimeout(RestAdapterUtils.getRetrofit().create(GoodsApi::class.java)
                    .getAiContentAndChapter(BasePostBody(AiIdPostBody(id))))

    fun getThemeAi(id :String) = RestAdapterUtils
            .checkTimeout(RestAdapterUtils.getRetrofit().create(GoodsApi::class.java)
                    .getThemeAi(BasePostBody(ThemeAiIdPostBody(id))))
}
