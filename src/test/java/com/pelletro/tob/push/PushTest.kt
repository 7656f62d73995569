/*
 * Robolectric tests of push registration and of tapped notifications, checked against
 * TestBackend's deviceTokens table. setUp prepares TestBackend and a Wi-Fi connection, registers
 * the storage, user and push components, and runs the storage init action on a fresh temporary
 * folder, so each test starts with empty stored state. uploaded() reads the rows recorded for one
 * token. idleUntil() keeps draining the main looper until a condition holds, because the tests
 * expect upload results and retries to run as tasks on that looper.
 */
package com.pelletro.tob.push

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.storage.component.StorageComponent
import com.brarator.storage.component.StoreContext
import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.TestBackend
import com.pelletro.tob.component.AppComponent
import com.pelletro.tob.mediaopen.MediaOpenActivity
import com.pelletro.user.componet.UserComponent
import com.pelletro.user.model.OneKeyLoginModel
import com.pelletro.user.view.UserObject
import com.pelletro.user.web.WebViewActivity
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** U4: push registration; the device token goes to the backend only for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * A getter rather than a stored value, so it yields CiticApplication.instance as it stands
     * when each test runs.
     */
    private val app get() = CiticApplication.instance

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.registerComponent(UserComponent())
        CC.registerComponent(PushComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder())).setActionName("init").build().call()
    }

    private fun uploaded(token: String): List<JSONObject> {
        // A missing table gives an empty list, so a backend that has never received a token reads
        // as no uploads.
        val rows = TestBackend.db().optJSONArray("deviceTokens") ?: return emptyList()
        return (0 until rows.length()).map { rows.getJSONObject(it) }.filter { it.getString("deviceToken") == token }
    }

    /**
     * Returns done() once more after the loop, so callers can assert on the result; after ten
     * seconds it returns false instead of throwing.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Each pass runs the main-looper tasks that are due, then sleeps 20 ms so work on
            // other threads has time to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    @Test
    fun tokenIsKeptWhileSignedOutAndUploadedOnceAUserIsLoaded() {
        UserObject.setUserInfo(UserBean("", "")) // signed out
        UmengPush.init(app)
        shadowOf(Looper.getMainLooper()).idle() // the registration answers
        val token = UmengPush.deviceToken
        assertTrue(token.isNotEmpty())
        // The pause and the second idle give any upload time to land before the test checks that
        // none was made.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(uploaded(token).isEmpty())
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime) // nor a refused try waiting for a retry

        // the next start loads a signed-in user, which hands the token on to the push component
        val user = OneKeyLoginModel().oneKeyLogin("key", "push-device", "oneClick", "code-push").blockingFirst().data!!
        // Stores the signed-in user as an earlier start would leave it, with its uid, token and a
        // theme colour, so that the USER init action below has a user to load.
        CC.obtainBuilder("STORAGE").setActionName("userSet").addParam("userID", user.uid)
            .addParam("token", user.token).addParam("STORAGEKEY_THEME_COLOR", "#FF123456").build().call()
        CC.obtainBuilder("USER").setActionName("USERACTION_INIT_USER").build().call()
        idleUntil { uploaded(token).isNotEmpty() }

        // Exactly one row must exist for this token, and it must belong to the user who just
        // signed in.
        assertEquals(listOf(user.uid), uploaded(token).map { it.getString("uid") })
    }

    @Test
    fun aRefusedUploadIsRetriedRightAwayThenAfterAMinute() {
        UserObject.setUserInfo(UserBean("", ""))
        Thread.sleep(200)
        UserObject.setUserInfo(UserBean("not-a-session", "u0")) // a session the backend doesn't know
        UploadDeviceToken.get().setDeviceToken("retry-token")
        val looper = shadowOf(Looper.getMainLooper())
        // the quick retries are refused too; the next one waits a minute
        assertTrue(idleUntil { looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis() >= 59_000 })
        assertTrue(uploaded("retry-token").isEmpty())

        val user = OneKeyLoginModel().oneKeyLogin("key", "retry-device", "oneClick", "code-retry").blockingFirst().data!!
        // Gives requests a token the backend knows while the minute-long retry is still pending,
        // so only that retry can now succeed.
        RestAdapterUtils.setUserToken(user.token!!)
        // Advancing 59 s leaves the retry just short of due. The sleep and the idle let anything
        // that did run finish, and the table must still be empty.
        looper.idleFor(Duration.ofSeconds(59))
        Thread.sleep(300)
        looper.idle()
        assertTrue(uploaded("retry-token").isEmpty())
        // One more second reaches the full minute, and the pending retry is expected to upload
        // with the valid token.
        looper.idleFor(Duration.ofSeconds(1))
        idleUntil { uploaded("retry-token").isNotEmpty() }

        assertEquals(listOf(user.uid), uploaded("retry-token").map { it.getString("uid") })
    }
    @Test
    fun aTappedNotificationOpensThePushedContent() {
        UserObject.setUserInfo(UserBean("", ""))
        CC.registerComponent(AppComponent())
        UmengPush.init(app)
        // Umeng's channel: a notification with a custom action
        PushAgent.getInstance(app).notificationClickHandler!!.dealWithCustomAction(app, UMessage(mapOf("pushType" to "1", "type" to "5", "id" to "C2001")))
        val goods = shadowOf(app).nextStartedActivity
        assertEquals(MediaOpenActivity::class.java.name, goods.component!!.className)
        assertEquals("C2001", goods.getStringExtra("ID"))
        // Here the pushed type 5 passes through unchanged to GOODS_TYPE, whereas
        // MissingComponentsTest expects the APP action to turn 16 into 1.
        assertEquals(5, goods.getIntExtra("GOODS_TYPE", 0))
        // a vendor channel: its notification opens PushActivity with the message body
        val body = JSONObject().put("extra", JSONObject().put("pushType", "2").put("url", "https://www.app.example/news.html")).toString()
        val relay = Robolectric.buildActivity(PushActivity::class.java, Intent(app, PushActivity::class.java).putExtra("body", body)).setup()
        // The web screen is expected only after the main looper has been idled, so it is checked
        // after this call.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.app.example/news.html", web.getStringExtra(WebViewActivity.KEY_URL))
        // Once it has handed the message on, the relay activity must already be finishing.
        assertTrue(relay.get().isFinishing)
    }
}
