/*
 * Declares the reading-behaviour report endpoint, its payload, and the timestamp helper that
 * supplies the payload's default event time.
 */
package com.pelletro.user.model.api

import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface IReaderDurationAPI {
    /**
     * This path has no leading slash, unlike the login path, so Retrofit resolves it against the
     * base URL's path.
     */
    @POST("api/learning/behavior/report")
    fun uploadReaderDuration(@Body body: BasePostBody<ReaderDurationData>): Observable<BaseBean<Unit>>

    /**
     * Unless passed, deviceType is android and eventTime is the construction moment in the
     * device's default time zone.
     */
    data class ReaderDurationData(
        private val resourceNum: String?,
        private val resourceName: String?,
        private val resourceType: String?,
        private val eventType: String?,
        private val duration: Long?,
        private val totalDuration: Long?,
        private val progress: Double?,
        private val chapterNum: String?,
        private val eventTime: String? = getCurrentTime(),
        private val deviceType: String? = "android"
    )

}

/**
 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
 */
fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
