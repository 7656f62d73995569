/*
 * Posts the given URL to the image API through the shared Retrofit client, wrapping the call with
 * RestAdapterUtils' timeout check.
 */
package com.pelletro.reader.model

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.reader.model.api.IGetNetImageAPI

import io.reactivex.Observable

class NetImageModel {
    fun getNotesMarks(url: String): Observable<BaseBean<Any>>? {
        return RestAdapterUtils.checkTimeout(RestAdapterUtils.retrofit.create(IGetNetImageAPI::class.java).getNetImage(BasePostBody(url)))
    }
}
