/*
 * Builds and holds the app's shared HTTP stack: a plain TLS 1.2 OkHttp client and a Retrofit
 * instance whose client signs each request body and inspects each JSON response. Object
 * initialization runs in order: the trust manager and socket factory are set in init, then
 * retrofit is built through createApiClient, which reads them. Outgoing requests go through
 * requestEncrypt, which replaces the body with its inner "body" object and adds time, key and
 * knowledgeHeader headers. Responses are buffered, parsed as BaseBean, may raise a main-thread
 * toast, and are rebuilt. The inline helpers create a Retrofit service of type T, wrap the payload
 * in BasePostBody and pass the result through checkTimeout.
 */
package com.pelletro.net

import android.text.TextUtils

import androidx.collection.ArrayMap

import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.utils.ToastUtils
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.net.bean.PostHeader
import com.pelletro.net.utils.Utils
import com.pelletro.security.Key

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RestAdapterUtils {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit getHttpCache gives the response cache.
     */
    private const val CACHESIZE = 10 * 1024 * 1024

    /**
     * In seconds; the connect timeout of both clients and all three timeouts of the Retrofit
     * client.
     */
    private const val TIMEOUTSCEOND: Long = 60

    /**
     * Passed as the String argument by the httpInvoke overload whose function takes (T, String,
     * BasePostBody).
     */
    const val apiVersion = "v4_1_1"


    /**
     * Held only in memory in this object and read or replaced only through the two accessors
     * below.
     */
    private var userToken: String = ""

    @JvmStatic
    fun getUserToken() = userToken

    @JvmStatic
    fun setUserToken(token: String) {
        userToken = token
    }


    /**
     * Read during object initialization by retrofit (base URL from R.string.http_host) and by
     * createApiClient (cache dir, network check, app version), so an application instance must
     * exist before this object is first touched.
     */
    @JvmStatic
    val application = CiticApplication.getInstance()

    /**
     * Comes from the platform default TrustManagerFactory; initializing it with a null KeyStore
     * makes it use the system's default trust anchors.
     */
    @JvmStatic
    private val trustManager: X509TrustManager

    /**
     * Null when the TLSv1.2 context cannot be created; both clients then keep OkHttp's default
     * socket factory.
     */
    @JvmStatic
    private val sSlSocketFactory: SSLSocketFactory?

    @JvmStatic
    private val hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /**
     * Has no cache or interceptors; it is separate from the client Retrofit uses.
     */
    private val httpsOkHttp: OkHttpClient

    @JvmStatic
    fun getHttpsOkHttp() = httpsOkHttp

    init {
        // Platform default trust store
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // first throws if no X509TrustManager is present, which makes initialization of the whole
        // object fail.
        this.trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager

        // Any exception from getInstance or init is swallowed here and turns into the null
        // fallback.
        sSlSocketFactory = try {
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            null
        }

        // Both branches build the same client; they differ only in whether the TLSv1.2 factory is
        // installed.
        httpsOkHttp = if (sSlSocketFactory != null) {
            OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                    .connectTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .sslSocketFactory(sSlSocketFactory, trustManager)
                    .hostnameVerifier(hostnameVerifier).build()
        } else {
            OkHttpClient.Builder()
                    .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                    .connectTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .hostnameVerifier(hostnameVerifier).build()
        }

    }

    /**
     * This must stay below the init block. Initializers run top to bottom, and
     * createApiClient reads sSlSocketFactory and trustManager, which are only assigned
     * there.
     */
    @JvmStatic
    @get:JvmName("retrofit")
    val retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(application.getString(R.string.http_host))
            .client(createApiClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    @JvmStatic
    fun getRetrofit() = retrofit

    @JvmStatic
    private fun getUtcTime(): Long {
        // timeInMillis is epoch milliseconds, which does not depend on the calendar's time zone.
        return Calendar.getInstance().timeInMillis
    }
    @JvmStatic
    private fun createApiClient(): OkHttpClient {
        // Level NONE makes the logging interceptor added at the end pass traffic through without
        // logging anything.
        val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient().newBuilder()
                .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
                .cache(getHttpCache(application.cacheDir))
                .connectTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                .readTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUTSCEOND, TimeUnit.SECONDS)
                .addInterceptor(object : Interceptor {
                    @Throws(IOException::class)
                    override fun intercept(chain: Interceptor.Chain): Response {
                        //请求拦截
                        var request: Request? = requestEncrypt(chain.request())
                        // requestEncrypt returns null for an empty or non-JSON body, so the
                        // original request is sent unchanged.
                        if (null == request) {
                            request = chain.request()
                        }
                        var response: Response
                        //响应拦截
                        if (request!!.body == null || request.header("Content-Encoding") != null) {
                            // Bodyless requests and ones that already carry Content-Encoding skip
                            // response inspection entirely.
                            response = chain.proceed(request)
                        } else {
                            response = chain.proceed(request)
                            //重新构造一个新的body
                            val responseBody = response.body
                            val mediaType = responseBody?.contentType()
                            // string() reads and closes the stream, so the body has to be rebuilt
                            // below before anything downstream can read it.
                            val content = responseBody?.string() ?: ""
                            val baseBean = Utils.fromJson(content, BaseBean::class.java)
                            // A null parse result or isSuccess() false counts as failure; a toast
                            // appears only if toastMessage is also non-empty.
                            if (baseBean == null || !baseBean.isSuccess()){
                                if (baseBean?.toastMessage?.isNotEmpty() == true) {
                                    // Interceptors run on OkHttp threads, so the toast is posted
                                    // to the main dispatcher; GlobalScope ties it to no lifecycle.
                                    GlobalScope.launch(Dispatchers.Main) {
                                        ToastUtils.showShortToast(baseBean?.toastMessage)
                                    }
                                }
                            }

                            // Rebuilt from the buffered text with the original media type so the
                            // Gson converter can still read it.
                            response = response.newBuilder().body(content.toResponseBody(mediaType)).build()
                        }
                        return response
                    }
                })
                .addNetworkInterceptor { chain ->
                    var request = chain.request()
                    // With a network, e.g. maxAge 10 * 60 = 600 gives "public, max-age=600".
                    if (Utils.isNetworkAvaliable(application)) { //有网络时 设置缓存超时时间10分钟
                        val maxAge = 10 * 60
                        request = request.newBuilder().addHeader("Cache-Control", "public, max-age=$maxAge").build()
                    } else { //无网络时只从缓存中读取
                        // 60 * 60 * 24 * 28 = 2,419,200 seconds, i.e. 28 days of accepted
                        // staleness.
                        val maxStale = 60 * 60 * 24 * 28
                        request = request.newBuilder().addHeader("Cache-Control", "public, only-if-cached, max-stale=$maxStale").build()
                    }
                    chain.proceed(request)
                }
                .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().addHeader("AppVersion", Utils.appVersion(application)?:"").build()) }
                .addInterceptor(interceptor) //打印日志
        // Same fallback as init: without the factory, OkHttp's default TLS setup and verifier stay
        // in place.
        if (sSlSocketFactory != null) {
            builder.sslSocketFactory(sSlSocketFactory, trustManager)
            builder.hostnameVerifier(hostnameVerifier)
        }
        return builder.build()
    }

    @JvmStatic
    private fun getHttpCache(directory: File): Cache {
        return Cache(directory, CACHESIZE.toLong())
    }

    @JvmStatic
    private fun gzip(body: RequestBody?): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body?.contentType()
            }

            override fun contentLength(): Long {
                // -1 tells OkHttp the length is unknown, so the body is sent chunked.
                return -1 // 无法知道压缩后的数据大小
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body?.writeTo(gzipSink)
                // Closing the GzipSink writes the gzip trailer; without it the compressed stream
                // is incomplete.
                gzipSink.close()
            }
        }
    }


    @JvmStatic
    private fun requestEncrypt(request: Request?): Request? {
        if (null == request) return null

        val postBody = requestBodyToString(request.body)
        // requestBodyToString returns an empty string for a null body, so past this line
        // request.body is non-null and the !! below holds.
        if (TextUtils.isEmpty(postBody)) return null

        val utcTime = getUtcTime().toString()
        val header = PostHeader.instance()

        var body: JSONObject? = null
        var key = ""
        try {
            // A malformed body or a non-object top level throws JSONException, and the request
            // then goes out unsigned.
            var root = JSONObject(postBody)

            // Only the "body" field is kept; every other top-level field is dropped from what is
            // sent.
            body = if (root.has("body")) root.getJSONObject("body") else null

            var str = getNetKey()
            // The digest covers body text, timestamp, header and net key concatenated in that
            // order; changing any part or the order changes it. Without a "body" field, body is
            // null and body.toString() yields the text "null", which is both hashed and sent.
            key = Utils.md5(body.toString() + utcTime + header + str)

        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        return request.newBuilder()
                .addHeader("time", utcTime)
                .addHeader("key", key)
                .addHeader("knowledgeHeader", header)
                .method(request.method, body.toString().toRequestBody(request.body!!.contentType()))
                .build()

    }

    @JvmStatic
    private fun getNetKey(): String {
        return Key.getNetKey()
    }


    @JvmStatic
    private fun requestBodyToString(request: RequestBody?): String {
        var bodyStr = ""
        try {
            val buffer = Buffer()
            if (request != null) request.writeTo(buffer)
            // Decodes the whole buffer as UTF-8.
            bodyStr = buffer.readUtf8()
            buffer.close()
        } catch (e: IOException) {
            // On IOException bodyStr stays empty, which makes requestEncrypt skip signing.
            e.printStackTrace()
        }

        return bodyStr
    }

    @JvmStatic
    private fun jsonBodyToString(body: JSONObject?): String {
        // Produces a sorted query string, e.g. {"b":true,"a":2} gives "a=2&b=1".
        if (body == null) return ""

        val map = ArrayMap<String, String>()
        body.keys().forEach {
            try {
                var any = body.get(it)
                // Booleans become "1" or "0"; getString turns every other value, including nested
                // objects, into its text.
                map.put(it, when {
                    any is Boolean && any -> "1"
                    any is Boolean -> "0"
                    else -> body.getString(it)
                })

            } catch (e: JSONException) {
                // A key whose value cannot be read is left out of the result.
                e.printStackTrace()
            }
        }

        // Sorted by key in natural String order, which is case-sensitive.
        return map.toList()
                .sortedBy { (key, value) -> key }
                .joinToString(separator = "&"){ "${it.first}=${it.second}" }
    }

    @JvmStatic
    inline fun  <reified T: Any, B: Any, R: Any> httpUrlInvoke(
            function: (T, String, BasePostBody<B>) -> Observable<BaseBean<R>>,
            url: String,
            postBody: B? = null
    ): Observable<BaseBean<R>> {
        // retrofit.create builds a new service proxy on each call; a null postBody is still
        // wrapped in BasePostBody.
        return function(retrofit.create(T::class.java), url, BasePostBody(postBody)).checkTimeout()
    }

    @JvmStatic
    inline fun  <reified T: Any, B: Any, R: Any> httpInvoke(
            function: (T, BasePostBody<B>) -> Observable<BaseBean<R>>,
            postBody: B? = null
    ): Observable<BaseBean<R>> {
        // Same as httpUrlInvoke but without a URL argument.
        return function(retrofit.create(T::class.java), BasePostBody(postBody)).checkTimeout()
    }

    @JvmStatic
    inline fun  <reified T: Any, B: Any, R: Any> httpInvoke(
            function: (T, String, BasePostBody<B>) -> Observable<BaseBean<R>>,
            postBody: B? = null
    ): Observable<BaseBean<R>> {
        // apiVersion fills the String argument here.
        return function(retrofit.create(T::class.java), apiVersion, BasePostBody(postBody)).checkTimeout().checkTimeout()
    }

    @JvmStatic
    inline fun  <reified T: Any, R: Any> httpUploadFile(
            function: (T, String, Int, RequestBody) -> Observable<BaseBean<R>>,
            token: String,
            mediaType: Int,
            body: RequestBody
    ): Observable<BaseBean<R>> {
        // A non-JSON body such as an upload makes requestEncrypt return null, so it is sent as is;
        // its response is still inspected.
        return function(retrofit.create(T::class.java), token, mediaType, body).checkTimeout()
    }



    /**
     * JvmName keeps this Java entry point from clashing with the extension below, which compiles
     * to the same static signature.
     */
    @JvmStatic
    @JvmName("checkTimeoutOf")
    fun <R: Any> checkTimeout(observable: Observable<BaseBean<R>>) = observable.checkTimeout()

    /**
     * Used by every invoke helper above; when the branch is taken it inserts an identity map on
     * the main thread and then moves downstream work back to the io scheduler.
     */
    fun <R: Any> Observable<BaseBean<R>>.checkTimeout(): Observable<BaseBean<R>> {
        var result = this
        if (TextUtils.equals("onLine", "onTest")) {
            System.currentTimeMillis()

            result = result.observeOn(AndroidSchedulers.mainThread()).map { bean: BaseBean<R> ->
                return@map bean
            }.observeOn(Schedulers.io())
        }

        return result
    }
}
