package com.pelletro.player

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.storage.component.StorageComponent
import com.brarator.storage.component.StoreContext
import com.google.gson.Gson
import com.pelletro.bean.GoodsMediaBean
import com.pelletro.player.audioplayservice.CiticAudioPlayerService
import com.pelletro.player.audioplayservice.audioplay.QueueManager
import com.pelletro.player.component.PlayerComponent
import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.TestBackend
import com.pelletro.net.bean.BaseBean
import com.pelletro.net.bean.BasePostBody
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import org.json.JSONObject
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.net.URLDecoder
import java.time.Duration

/**
 * Shared set-up of the player tests: the STORAGE and PLAYER components registered as the app
 * registers them, a store of its own, a screen to start jobs from, the audio service that the
 * app's start intents are handed to, and ShadowMediaPlayer standing in for the decoder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class,
    shadows = [BridgedMediaSession::class, BridgedMediaController::class, BridgedTransportControls::class])
abstract class PlayerTestBase {
    @get:Rule
    val tmp = TemporaryFolder()
    protected lateinit var app: CiticApplication
    protected lateinit var host: Activity
    protected val gson = Gson()
    protected val players = mutableListOf<MediaPlayer>()
    private var serviceController: ServiceController<CiticAudioPlayerService>? = null
    private var startId = 0

    /** A source plays for 300 s unless [durations] says otherwise, is ready at once, and fails once playing when its url has a [failing] part. */
    protected val durations = mutableMapOf<String, Int>()
    protected val failing = mutableSetOf<String>()

    @Before
    fun setUpPlayer() {
        app = RuntimeEnvironment.getApplication() as CiticApplication
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.registerComponent(PlayerComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder("files"))).setActionName("init").build().call()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        ShadowMediaPlayer.setMediaInfoProvider { source: DataSource ->
            ShadowMediaPlayer.MediaInfo(durations.entries.firstOrNull { url(source).contains(it.key) }?.value ?: 300_000, 0).apply {
                if (failing.any { url(source).contains(it) }) scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004)
            }
        }
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediaSessionBridge.reset()
        TestBackend.connectWifi()
    }

    @After
    fun tearDownPlayer() {
        serviceController?.destroy()
        QueueManager.setPlayItemList(null)
        QueueManager.changePlayItem(null, null)
    }

    /** A table of the backend's stored state, as text; empty while the backend has not written it. */
    protected fun backendTable(name: String): String =
        runCatching { TestBackend.db().optJSONArray(name)?.toString() }.getOrNull() ?: ""

    /** Signs in against the backend replacement, as the one-key login leaves the token with the REST client. */
    protected fun signIn(device: String) {
        TestBackend.ensure()
        val api = RestAdapterUtils.getRetrofit().create(LoginApi::class.java)
        RestAdapterUtils.setUserToken(api.login(BasePostBody(Login(device, "code-$device"))).blockingFirst().data!!.token!!)
    }

    interface LoginApi {
        @POST("/api/user/login/oneClickLogin")
        fun login(@Body body: BasePostBody<Login>): Observable<BaseBean<UserBean>>
    }

    data class Login(val deviceId: String, val oneClickCode: String)

    /** The chapters of a goods in the backend replacement's data, as the media list stores them. */
    protected fun backendItems(contentNum: String, goodsType: Int): List<GoodsMediaBean> {
        val goods = JSONObject(File("stubs/backend/goods.json").readText()).getJSONArray("books")
        val detail = (0 until goods.length()).map { goods.getJSONObject(it) }
            .first { it.getJSONObject("contentBasic").getString("contentNum") == contentNum }
        val chapters = (detail.optJSONObject("abook") ?: detail).getJSONArray("chapterList")
        return (0 until chapters.length()).map { i ->
            val c = chapters.getJSONObject(i)
            item(contentNum, c.getString("id"), i, goodsType, TestBackend.HOST + c.getString("showUrl").drop(1)).copy(
                title = c.getString("title"), length = c.getLong("duration"), manuscript = c.getString("manuscript"),
                goodsName = detail.getJSONObject("contentBasic").getString("title"))
        }
    }

    protected fun item(goodsId: String, itemId: String, index: Int, goodsType: Int = 2, playUrl: String? = "http://127.0.0.1/media/$itemId.mp3") =
        GoodsMediaBean(goodsId = goodsId, resourceNum = "r$itemId", itemId = itemId, orderNum = "$index", goodsType = goodsType,
            goodsName = "Goods $goodsId", title = "Title $itemId", cover = null, itemCover = null, length = 300L,
            url = playUrl, wordUrl = null, author = null, playUrl = playUrl, index = index, shareBeanJson = null)

    /** Stores a goods and its media list as the media-open screen does before it calls PLAYER. */
    protected fun storeGoods(goodsId: String, goodsType: Int, vararg items: GoodsMediaBean) {
        storage("goodsSet", "goodsId" to goodsId, "goodsType" to goodsType, "goodsName" to "Goods $goodsId", "content" to "{}")
        storage("mediaListSet", "content" to gson.toJson(items), "goodsId" to goodsId, "goodsType" to goodsType)
    }

    protected fun storage(action: String, vararg params: Pair<String, Any?>) =
        CC.obtainBuilder("STORAGE").setActionName(action).apply { params.forEach { addParam(it.first, it.second) } }.build().call()

    protected fun player(action: String, vararg params: Pair<String, Any?>) =
        CC.obtainBuilder("PLAYER").setContext(host).setActionName(action)
            .apply { params.forEach { addParam(it.first, it.second) } }.build().call()

    protected fun savedPlayTime(goodsId: String, itemId: String): Long = gson.fromJson(
        storage("STORAGEACTION_GET_MEDIA_ITEM", "goodsId" to goodsId, "itemId" to itemId).getDataItem<String>("KEY_JSON"),
        GoodsMediaBean::class.java).playTime

    /** The audio service, created on first use and reachable by the app's media browsers. */
    protected fun service(): CiticAudioPlayerService {
        if (serviceController == null) {
            serviceController = Robolectric.buildService(CiticAudioPlayerService::class.java).create()
            val binder = serviceController!!.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CiticAudioPlayerService::class.java), binder)
        }
        return serviceController!!.get()
    }

    /** Hands the intents the app started for the audio service to it, as Android does. */
    protected fun deliverServiceIntents(): List<Intent> {
        val delivered = mutableListOf<Intent>()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className == CiticAudioPlayerService::class.java.name) {
                service().onStartCommand(intent, 0, ++startId)
                delivered += intent
            }
        }
        return delivered
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets playback time pass on the main looper (the media player's clock). */
    protected fun play(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Runs the main looper (moving its clock on by [tickMs] a round) and the app's worker threads until [done] holds. */
    protected fun waitUntil(what: String, timeoutMs: Long = 15000, tickMs: Long = 0, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            deliverServiceIntents()
            if (tickMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tickMs)) else idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what (item ${currentItem()}, " +
                "decoder ${players.lastOrNull()?.let { shadowOf(it).state }} at ${players.lastOrNull()?.let { shadowOf(it).currentPositionRaw }})")
            Thread.sleep(20)
        }
    }

    protected fun currentItem() = QueueManager.getCurrentAudioBean()?.audioID

    protected fun decoderPlaying() = players.lastOrNull()?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true

    /** The url the decoder was given, read through the loopback cache proxy's encoding. */
    protected fun url(source: DataSource): String =
        URLDecoder.decode(ReflectionHelpers.getField<String>(source, "dataSource"), "UTF-8")

    protected fun decoderSource() = players.lastOrNull()?.let { url(shadowOf(it).dataSource) }

    protected inline fun <reified T : Activity> startedScreen(from: Activity = host): T {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(T::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
