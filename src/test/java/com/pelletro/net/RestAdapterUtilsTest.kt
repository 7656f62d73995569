/*
 * Runs RestAdapterUtils against the local test backend. setUp starts the backend, reports a Wi-Fi
 * network and initialises CC with the application, and both tests rely on this order. The first
 * test logs in and stores the token. It then uploads a reader position and reads the book detail
 * through httpInvoke, expecting that position back. The second test rebuilds the shared Retrofit
 * instance with a different client or base URL to produce a refused request and a connection
 * error.
 */
package com.pelletro.net

import android.os.Looper
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.application.CiticApplication
import com.pelletro.bean.UserBean
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import com.pelletro.tob.model.BookDetail
import io.reactivex.Observable
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class RestAdapterUtilsTest {

    /** The calls of the app's Retrofit interfaces (user, reader and goods) that this test makes. */
    interface Api {
        /**
         * Because of the leading slash, Retrofit resolves this path from the host root instead of
         * under the base URL's path, as it does for the two calls below.
         */
        @POST("/api/user/login/oneClickLogin")
        fun login(@Body body: BasePostBody<Login>): Observable<BaseBean<UserBean>>

        @POST("api/other/progressLog/uploadReaderPos")
        fun readerPos(@Body body: BasePostBody<ReaderPos>): Observable<BaseBean<Unit>>

        @POST("api/content/getBookDetail")
        fun bookDetail(@Body body: BasePostBody<Goods>): Observable<BaseBean<BookDetail>>
    }

    data class Login(val deviceId: String, val oneClickCode: String)
    data class ReaderPos(val goodsID: String, val chapterNum: Int, val chapterName: String, val progress: Int)
    data class Goods(val contentNum: String)

    @Before fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        CC.init(CiticApplication.instance)
    }

    @Test fun signedRequestsAreAnsweredFromWhatTheBackendStored() {
        val api = RestAdapterUtils.getRetrofit().create(Api::class.java)
        // blockingFirst holds the test thread until checkTimeout's wrapped observable emits its
        // first reply.
        val login = RestAdapterUtils.checkTimeout(api.login(BasePostBody(Login("n1-device", "code-1")))).blockingFirst()
        assertTrue(login.isSuccess())
        // The token from the login reply is given to RestAdapterUtils before the later calls,
        // which must come after this step.
        RestAdapterUtils.setUserToken(login.data!!.token!!)

        // Saving chapter 2 at progress 40 is what the detail must reflect: progress 40.0 and
        // readChapterNum "2".
        val saved = api.readerPos(BasePostBody(ReaderPos("B1001", 2, "Oil", 40))).blockingFirst()
        assertTrue(saved.isSuccess())
        // httpInvoke receives the bare Goods and a lambda that maps the Api and a wrapped body to
        // the call.
        val detail = RestAdapterUtils.httpInvoke<Api, Goods, BookDetail>({ a, b -> a.bookDetail(b) }, Goods("B1001")).blockingFirst()
        assertTrue(detail.isSuccess())
        assertEquals("The Lantern Garden", detail.data!!.contentBasic!!.title)
        assertEquals(40.0, detail.data!!.ebook!!.progress!!, 0.0)
        assertEquals("2", detail.data!!.ebook!!.readChapterNum)
        assertTrue(detail.data!!.ebook!!.url!!.startsWith(TestBackend.HOST + "files/book/"))
    }

    @Test fun aRefusedSignatureAndAnUnreachableServerReachTheCaller() {
        // A key header that doesn't match the body: the backend refuses, the app toasts its message
        // and the caller gets the failed result.
        val tampering = (RestAdapterUtils.retrofit.callFactory() as OkHttpClient).newBuilder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("key", "0".repeat(32)).build()) }.build()
        // newBuilder keeps the app's interceptors and appends this one after them, so its key
        // header replaces the one they set.
        val api = RestAdapterUtils.retrofit.newBuilder().client(tampering).build().create(Api::class.java)
        // The refusal arrives as an emitted BaseBean with a failure code rather than as an error.
        val refused = api.bookDetail(BasePostBody(Goods("B1001"))).blockingFirst()
        assertFalse(refused.isSuccess())
        assertEquals(100004, refused.code)
        // The toast is posted to the main thread, so the looper must be idled before the latest
        // toast can be read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("验证失败", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())

        // This copy points at a local port other than the backend's, so the request cannot reach
        // the backend.
        val unreachable = RestAdapterUtils.retrofit.newBuilder().baseUrl("http://127.0.0.1:9/").build().create(Api::class.java)
        // onErrorReturn turns the failure into an emitted value, so blockingFirst returns the
        // exception instead of throwing it.
        val error = unreachable.bookDetail(BasePostBody(Goods("B1001"))).map { it as Any }.onErrorReturn { it }.blockingFirst()
        assertTrue(error is IOException)
    }
}
