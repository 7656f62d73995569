/*
 * Robolectric tests that drive components through the calls their callers make. A logged error
 * must show up as an error entry under the bugly log tag. Opening the web screen after the first
 * launch must raise the push agent's app-start count by one. The APP component must route web,
 * goods and push actions to the right activities with the right extras. setUp calls CC.init on the
 * test application and registers the Bugly and Push components before each test, and the third
 * test also registers AppComponent itself.
 */
package com.pelletro.tob.component

import android.util.Log
import android.widget.TextView
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.LogUtils
import com.brarator.citicacademybase.utils.SharedPreferenceUtils
import com.pelletro.tob.mediaopen.MediaOpenActivity
import com.pelletro.tob.push.PushComponent
import com.pelletro.user.R
import com.pelletro.user.web.WebViewActivity
import com.tencent.smtt.sdk.WebView
import com.umeng.message.PushAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** U5: the components that callers name, reached the way those callers reach them. */
@RunWith(RobolectricTestRunner::class)
class MissingComponentsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CC.init(app)
        CC.registerComponent(BuglyComponent())
        CC.registerComponent(PushComponent())
    }

    @Test
    fun caughtExceptionReachesTheCrashReporter() {
        val error = IllegalStateException("broken")
        LogUtils.LOGE("upload failed", error)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to five seconds in 20 ms steps, so the test still passes when the bugly
        // entry is written some time after LOGE has returned; if nothing arrives, the assertFalse
        // below fails.
        while (ShadowLog.getLogsForTag("bugly").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val logged = ShadowLog.getLogsForTag("bugly")
        assertFalse(logged.isEmpty())
        // The entry must be at error level and must carry the same exception object that was
        // logged, not only its message.
        assertEquals(Log.ERROR, logged[0].type)
        assertEquals(error, logged[0].throwable)
    }

    @Test
    fun everyScreenAfterTheFirstOpenReportsAnAppStartToPush() {
        // Records the first open as done, so the web screen opened below counts as a later screen;
        // the count is read only after this, so just that screen's start is measured.
        SharedPreferenceUtils.saveFirstOpenV1_1_0(app)
        val starts = PushAgent.getInstance(app).appStartCount
        WebViewActivity.access(app, "https://www.app.example/yhxy/privacy-policy.html", "《知新隐私政策》")

        // The intent that WebViewActivity.access queued is taken from the shadow application and
        // used to build and set up the activity, so its title and URL extras reach the screen.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // Exactly one app start is expected: for example, a count of 3 before the screen must
        // become 4 after it.
        assertEquals(starts + 1, PushAgent.getInstance(app).appStartCount)
        assertEquals("《知新隐私政策》", page.findViewById<TextView>(R.id.user_web_title).text.toString())
        assertEquals("https://www.app.example/yhxy/privacy-policy.html", page.findViewById<WebView>(R.id.user_web_view).url)
    }
    @Test
    fun theAppComponentOpensWebPagesGoodsAndPushedContent() {
        CC.registerComponent(AppComponent())
        // A plain Activity stands in as the calling screen, so the web and goods actions start
        // activities from an Activity context rather than the application.
        val reader = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val shadowApp = shadowOf(app)
        // the reader's web search
        val url = "https://m.baidu.com/s?wd=garden"
        assertTrue(CC.obtainBuilder("CC_APP").setContext(reader).setActionName("APP_ACTION_WEB").addParam("APP_KEY_WEB_URL", url).build().call().isSuccess)
        val web = shadowApp.nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra(WebViewActivity.KEY_URL))
        // the reader asks again for an e-book it could not open (its type 16 is the e-book)
        assertTrue(CC.obtainBuilder("CC_APP").setContext(reader).setActionName("APPACTION_BUY_BUTTON_CLICK")
            .addParam("APP_KEY_GOODS_ID", "B1001").addParam("APP_KEY_GOODS_TYPE", 16).build().call().isSuccess)
        val goods = shadowApp.nextStartedActivity
        assertEquals(MediaOpenActivity::class.java.name, goods.component!!.className)
        assertEquals("B1001", goods.getStringExtra("ID"))
        // The goods type goes in as 16 and must come out as 1 in the GOODS_TYPE extra, so the test
        // pins this mapping for the e-book type.
        assertEquals(1, goods.getIntExtra("GOODS_TYPE", 0))
        // a pushed message without content opens nothing
        assertFalse(CC.obtainBuilder("CC_APP").setContext(app).setActionName("APP_ACTION_OPEN_PUSH").build().call().isSuccess)
        // Called with no context and no params, this action must still report success.
        assertTrue(CC.obtainBuilder("CC_APP").setActionName("APP_AUDIO_LIST_SYNC").build().call().isSuccess)
    }
}
