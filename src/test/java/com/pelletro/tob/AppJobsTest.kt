/*
 * Runs the app's start and its React Native bridge under Robolectric. The Application is created
 * on a test's first read of `app`, so the callback that setUp registers runs first. That callback
 * puts the device on Wi-Fi and, when `afterFirstRun` is set, stores the consent. Consent is the
 * `currentSaveVersion` preference, and the objectbox folder in the app files shows that initLib
 * has run. Bridge methods are called on the module taken from the current React context and answer
 * through a PromiseImpl, which `settled` waits on by idling the main looper and polling.
 */
package com.pelletro.tob

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.RxBus
import com.brarator.citicacademybase.utils.Utils
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.pelletro.net.TestBackend
import com.pelletro.tob.api.GoodsModel
import com.pelletro.tob.rn.RNBridgeModule
import com.pelletro.tob.rn.RNFragmentActivity
import com.pelletro.tob.splash.SplashActivity
import com.pelletro.tob.splash.SplashDialog
import com.pelletro.tob.test.CustomModule
import com.pelletro.tob.test.CustomPackage
import com.pelletro.tob.test.IntentModule
import com.pelletro.tob.test.MainRNActivity
import com.pelletro.tob.test.RNTestActivity
import com.pelletro.tob.test.TestActivity
import com.pelletro.user.model.OneKeyLoginModel
import com.pelletro.user.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The app's start (A1-A3) and its React Native bridge (A4-A8), as Android and the JS side reach them. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppJobsTest {
    /**
     * Its first read creates the Application, so tests set `afterFirstRun` before any use of it.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Set by a test before the app starts: the app starts as after a first run, with the consent stored. */
    private var afterFirstRun = false

    /**
     * Held for the whole test so the callback registered in setUp stays reachable.
     */
    private lateinit var start: ApplicationLifecycleCallback

    /** The Application is created on the test's first use of `app`, with the device on Wi-Fi (and the consent, if set). */
    @Before
    fun setUp() {
        // The flag is read when the Application is about to be created, not now, so a test may
        // still set it in its body.
        start = onAppStart { if (afterFirstRun) PreferenceManager.getDefaultSharedPreferences(it).edit().putString("currentSaveVersion", "1.0.0").commit() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s plus the idling, then fails naming what
     * it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            // Runs what was posted to the main thread before each check, so callbacks that settle
            // the condition get their turn.
            idle()
            if (done()) return
            // The sleep lets work on other threads, such as backend requests, move on.
            Thread.sleep(25)
        }
        fail("timed out waiting for $what")
    }

    /** A start with the consent stored: MainApplication.onCreate ends in initLib. */
    private fun startWithConsent() {
        // The consent is stored first, as a start after consent would find it, and then initLib
        // runs directly.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("currentSaveVersion", "1.0.0").commit()
        app.initLib()
    }

    private fun storeOpened() = File(app.filesDir, "objectbox").exists()

    /**
     * Idles once so the work the launcher posts at start has run.
     */
    private fun launcher() = (startLauncher() as RNFragmentActivity).also { idle() }

    /**
     * Fails at once if the React context or the bridge module is not there yet.
     */
    private fun bridge() = app.reactHost.currentReactContext!!.getNativeModule(RNBridgeModule::class.java)!!

    private fun settled(promise: PromiseImpl): PromiseImpl = promise.also { waitFor("the promise") { it.isSettled } }

    /** The texts of the toasts shown so far (requests the screens started may toast too). */
    private fun toastTexts() = shadowOf(app).shownToasts.map {
        // The text is read from the app's toast layout; a toast without that view gives null.
        it.view?.findViewById<TextView>(com.brarator.citicacademybase.R.id.toast_text)?.text?.toString()
    }

    @Test
    fun a1ColdStartAfterAFirstRunRunsInitLibShowsTheReactScreenAndHidesTheSplashAfter3s() {
        // Set before the first read of `app`, which happens on the next line.
        afterFirstRun = true
        // The store is open before any screen starts, so initLib already ran during the
        // Application's onCreate.
        assertTrue(storeOpened())
        assertTrue(CC.obtainBuilder("USER").setActionName("getUser").build().call().isSuccess)
        val activity = launcher()
        val host = activity.supportFragmentManager.findFragmentById(R.id.reactNativeFragment)!!
        assertEquals("main", (host.view as TextView).text)
        assertEquals(activity, app.reactHost.currentReactContext!!.currentActivity)
        // No consent dialog appears, since the consent was stored before the start.
        assertNull(activity.supportFragmentManager.findFragmentByTag("SplashDialog"))
        val splash = activity.findViewById<View>(R.id.iv_splash)
        // At 2.9 s the splash still shows; after another 0.2 s, 3.1 s in all, it is gone, so it
        // hides between those times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(View.VISIBLE, splash.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, splash.visibility)
    }

    @Test
    fun a2FirstRunConsentConfirmStoresItRunsInitLibAndItsLinksOpenThePages() {
        val activity = launcher()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("SplashDialog") as SplashDialog).dialog!!
        // Without consent, initLib has not run yet.
        assertFalse(storeOpened())
        val content = dialog.findViewById<TextView>(R.id.tv_content).text as Spanned
        // The first link in the consent text opens its page in WebViewActivity.
        content.getSpans(0, content.length, ClickableSpan::class.java).first().onClick(dialog.findViewById(R.id.tv_content))
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        assertEquals("1.0.0", PreferenceManager.getDefaultSharedPreferences(app).getString("currentSaveVersion", ""))
        assertTrue(storeOpened())
        // After the confirm and one idle, the splash is hidden and the launcher stays open.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.iv_splash).visibility)
        assertFalse(activity.isFinishing)

        // Clearing the preferences makes the next launch a first run again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        val declined = launcher()
        (declined.supportFragmentManager.findFragmentByTag("SplashDialog") as SplashDialog).dialog!!
            .findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue(declined.isFinishing)
    }

    @Test
    fun a3SplashActivityHandsOverToTheLauncherAfterConsentOrAfter2s() {
        // No consent is stored yet, so SplashActivity shows the dialog.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        (first.supportFragmentManager.findFragmentByTag("SplashDialog") as SplashDialog).dialog!!
            .findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(storeOpened())
        assertEquals(RNFragmentActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Consent is now stored, so there is no dialog; after 2.1 s, past the 2 s wait, it starts
        // the launcher and finishes.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertNull(again.supportFragmentManager.findFragmentByTag("SplashDialog"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertEquals(RNFragmentActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }

    @Test
    fun a4BridgeSetsReadsAndLogsOutTheUser() {
        TestBackend.ensure()
        startWithConsent()
        launcher()
        // the JS side signed in with the backend and hands its user over
        val user = OneKeyLoginModel().oneKeyLogin("key", "a4-device", "oneClick", "code-a4").blockingFirst().data!!
        bridge().setUserInfo("""{"uid":"${user.uid}","token":"${user.token}"}""")
        val signedIn = settled(PromiseImpl().also { bridge().getUserInfo(it) }).value as String
        assertTrue(signedIn, signedIn.contains(user.token!!) && signedIn.contains(user.uid!!))
        val stored = { CC.obtainBuilder("STORAGE").setActionName("userGet").build().call() }
        // The bridge also passes the token to the STORAGE component's user store.
        assertEquals(user.token, stored().getDataItem<String>("token"))
        // then the user's organisation colour is fetched and kept
        val brandColor = GoodsModel().getUserInfo().blockingFirst().data!!.org!!.brandColor
        // The colour is stored some time after sign-in, so the test polls for it.
        waitFor("the brand colour") { stored().getDataItem<String>("STORAGEKEY_THEME_COLOR") == brandColor }

        bridge().logout()
        val signedOut = settled(PromiseImpl().also { bridge().getUserInfo(it) }).value as String
        // After logout, getUserInfo no longer carries the token.
        assertFalse(signedOut.contains(user.token!!))
    }

    @Test
    fun a5BridgeMeasuresAndClearsTheCache() {
        startWithConsent()
        launcher()
        // A 4096-byte file that the cache size must count.
        val cached = File(app.cacheDir, "page.cache").apply { writeBytes(ByteArray(4096)) }
        val size = settled(PromiseImpl().also { bridge().getCacheSize(it) }).value as String
        assertEquals(Utils.size2String(Utils.let { cached.length() }), size)
        val after = settled(PromiseImpl().also { bridge().clearCache(it) }).value as String
        assertFalse(cached.exists())
        // After clearing, the file is gone and the reported size is the formatting of 0.
        assertEquals(Utils.size2String(0), after)
    }

    @Test
    fun a6BridgeShowsReportsAndHidesTheMiniPlayer() {
        startWithConsent()
        val activity = launcher()
        // A player-start event on the RxBus gives the mini player something to show.
        RxBus.getDefault().post("TAG_RXBUS_PLAYER_START", "B1001,AB1001-1,true,/files/cover/B1001.png")
        idle()
        activity.showMiniAudioView()
        bridge().showMiniAudioView(1)
        idle()
        // The mini view is attached to a parent once both the activity and the bridge ask to show
        // it.
        val mini = app.getMiniView()!!
        assertNotNull(mini.parent)
        val status = settled(PromiseImpl().also { bridge().radioPlayerCallBack(it) })
        assertNull(status.rejectMessage)
        val map = (status.value as ReadableMap).toHashMap()
        // Numbers come out of a ReadableMap's hash map as Double, hence 2.0 and 0.0.
        assertEquals(2.0, map["status"])
        assertEquals(0.0, map["time"])
        bridge().hideMiniAudioView()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Hiding acts on the mini view's parent, which is GONE after 2 s of main-thread time.
        assertEquals(View.GONE, (mini.parent as View).visibility)
    }

    @Test
    fun theJsBundleComesFromTheAppsOwnFilesNotFromTheExternalFolderOthersCanWrite() {
        File(app.getExternalFilesDir(null), "entry.hbc").writeText("bundle")
        // A bundle in the external files folder is ignored, so no bundle file is returned.
        assertNull(app.reactNativeHost.getJSBundleFile())
        val own = File(app.filesDir, "entry.hbc").apply { writeText("bundle") }
        // The same name in the app's own files folder is used.
        assertEquals(own.absolutePath, app.reactNativeHost.getJSBundleFile())
    }

    @Test
    fun a7BridgeToastsAndEmitsEventsFromJsAndFromNativeThroughCcApp() {
        startWithConsent()
        launcher()
        bridge().toast("hello from js")
        idle()
        assertTrue(toastTexts().contains("hello from js"))

        // Events emitted to JS, in order, each a pair of name and payload.
        val events = app.reactHost.currentReactContext!!.emittedEvents
        // the bridge hands JS maps over read-only
        bridge().emitCustomEvent("refresh", object : ReadableMap by (JavaOnlyMap().apply { putString("page", "home") }) {})
        assertEquals("refresh", events.last().first)
        assertEquals(mapOf("page" to "home"), (events.last().second as ReadableMap).toHashMap())

        // Native code reaches JS through the CC_APP component: the action names the event and
        // gives the map to send.
        val sent = CC.obtainBuilder("CC_APP").setContext(app).setActionName("APP_PLAY_PROGRESS")
            .addParam("APP_PLAY_EVENT_NAME", "getPlaybackStatus")
            .addParam("APP_PLAY_MAP", mapOf("id" to "B1001", "playStatus" to "1", "extraParams" to mapOf("title" to "Chapter 1")))
            .build().call()
        assertTrue(sent.isSuccess)
        assertEquals("getPlaybackStatus", events.last().first)
        // The map arrives wrapped under "data", with its nested maps included.
        assertEquals(mapOf("data" to mapOf("id" to "B1001", "playStatus" to "1", "extraParams" to mapOf("title" to "Chapter 1"))),
            (events.last().second as ReadableMap).toHashMap())
        // An action the component does not know fails.
        assertFalse(CC.obtainBuilder("CC_APP").setActionName("APP_NOTHING").build().call().isSuccess)
    }

    @Test
    fun a8TestPackageModulesViewManagerAndScreens() {
        startWithConsent()
        launcher()
        val context = app.reactHost.currentReactContext!!
        val custom = context.getNativeModule(CustomModule::class.java)!!
        // The module answers with its fixed text followed by what JS passed.
        assertEquals("我是Android原生---嘎嘎,rn给了我:ping", settled(PromiseImpl().also { custom.getAndroidTest("ping", it) }).value)
        custom.returnResult("cb-1", "ok")
        // returnResult shows a toast with the result it was given.
        assertTrue(ShadowToast.showedToast("调用rn方法返回值: result=ok"))

        custom.openTestPage("from js")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(TestActivity::class.java.name, opened.component!!.className)
        val test = Robolectric.buildActivity(TestActivity::class.java, opened).setup().get()
        // IntentModule reads its parameters from the current activity, so the started TestActivity
        // is made current first.
        context.currentActivity = test
        val params = settled(PromiseImpl().also { context.getNativeModule(IntentModule::class.java)!!.getInitialParams(it) })
        // The extra that openTestPage put under KEY_TEST comes back as the initial parameters.
        assertEquals(mapOf(TestActivity.KEY_TEST to "from js"), (params.value as ReadableMap).toHashMap())

        val manager = CustomPackage().createViewManagers(app.reactHost.currentReactContext as com.facebook.react.bridge.ReactApplicationContext).single()
        assertEquals("CustomTestView", manager.getName())
        // The text property given at creation is applied to the view.
        val view = manager.createView(ThemedReactContext(context, test), JavaOnlyMap().apply { putString("text", "set by js") }) as TextView
        assertEquals("set by js", view.text)

        val rnTest = Robolectric.buildActivity(RNTestActivity::class.java, Intent(app, RNTestActivity::class.java)).setup().get()
        assertEquals("RN_OPEN_TEST_PAGE", (rnTest.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text })
        // Within 600 ms, RNTestActivity emits onNativeEvent to JS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("onNativeEvent", context.emittedEvents.last().first)
        val main = Robolectric.buildActivity(MainRNActivity::class.java).setup().get()
        assertEquals("main", ((main.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as TextView).text)
    }
}
