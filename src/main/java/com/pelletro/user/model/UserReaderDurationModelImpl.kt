/*
 * Reports a reading event: the arguments become a ReaderDurationData inside a BasePostBody, posted
 * via IReaderDurationAPI, and the Observable is passed through RestAdapterUtils.checkTimeout.
 */
package com.pelletro.user.model

import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.user.model.api.IReaderDurationAPI
import io.reactivex.Observable

class UserReaderDurationModelImpl {
    fun uploadReaderDuration(
        resourceNum: String?,
        resourceName: String?,
        resourceType: String?,
        eventType: String?,
        duration: Long?,
        totalDuration: Long?,
        progress: Double?,
        chapterNum: String?
    ): Observable<BaseBean<Unit>> {
        // eventTime and deviceType keep their defaults, so the timestamp is taken here when the
        // call is built, not when the Observable is subscribed.
        val data = IReaderDurationAPI.ReaderDurationData(
            resourceNum,
            resourceName,
            resourceType,
            eventType,
            duration,
            totalDuration,
            progress,
            chapterNum
        )
        val body = BasePostBody(data)
        val restAdapter = RestAdapterUtils.retrofit
        val api = restAdapter.create(IReaderDurationAPI::class.java)
        return RestAdapterUtils.checkTimeout(api.uploadReaderDuration(body))
    }
}
