/*
 * Robolectric tests of one-key login through the USER component's actions, with TestBackend as the
 * server. setUp prepares the backend and a Wi-Fi connection, registers the storage and user
 * components, initialises storage in a temporary folder, resets UserObject to a signed-out bean,
 * and builds a plain Activity that every call uses as its context. callUser() starts an action
 * asynchronously and pumps the main looper until the callback delivers a result. The first test
 * expects a token that is known to the backend and stored everywhere. The second test removes the
 * SIM and expects failure with no new backend user.
 */
package com.pelletro.user

import android.app.Activity
import android.os.Looper
import android.telephony.TelephonyManager
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.storage.component.StorageComponent
import com.brarator.storage.component.StoreContext
import com.pelletro.bean.UserBean
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.TestBackend
import com.pelletro.user.componet.UserComponent
import com.pelletro.user.view.UserObject
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** U2: one-key login asked for by a screen through USER: carrier token, backend login, user stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class OneKeyLoginTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Built fresh in setUp for each test and passed as the context of every USER call.
     */
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        val app = CiticApplication.instance
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.registerComponent(UserComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder())).setActionName("init").build().call()
        UserObject.setUserInfo(UserBean("", "")) // signed out, as the bridge's logout leaves it
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun callUser(action: String): CCResult {
        // Set by the callback; it stays null until the main looper runs that callback.
        var result: CCResult? = null
        CC.obtainBuilder("USER").setContext(activity).setActionName(action).build()
            .callAsyncCallbackOnMainThread { _, r -> result = r }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If ten seconds pass with no result, the !! throws and the test fails.
        return result!!
    }

    @Test
    fun carrierTokenSignsInThroughTheBackendAndStoresTheUser() {
        // The check is called first and must report success while the default SIM state is in
        // place.
        assertTrue(callUser("USERACTION_CHECK_ONEKEY_LOGIN").isSuccess)
        val result = callUser("USERACTION_AUTO_CHECK_LOGIN")

        assertTrue(result.errorMessage, result.isSuccess)
        val token = UserObject.getUserBean()!!.token!!
        val users = TestBackend.db().getJSONArray("users")
        val device = UMConfigure.getUMIDString(activity)
        // single() demands exactly one backend user for this device id, so a missing row or a
        // second row for the same device fails the test.
        val row = (0 until users.length()).map { users.getJSONObject(it) }.single { it.getString("deviceId") == device }
        assertEquals(row.getString("token"), token)
        // The same token must also reach the request layer and storage, not only UserObject.
        assertEquals(token, RestAdapterUtils.getUserToken())
        val stored = CC.obtainBuilder("STORAGE").setActionName("userGet").build().call()
        assertEquals(token, stored.getDataItem<String>("token"))
    }

    @Test
    fun withoutSimTheLoginFallsBackAndNobodySignsIn() {
        val tm = activity.getSystemService(TelephonyManager::class.java)
        // With the SIM marked absent, both the check and the automatic login are expected to fail.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        // Counted before the calls; a missing users table counts as zero.
        val usersBefore = TestBackend.db().optJSONArray("users")?.length() ?: 0

        assertFalse(callUser("USERACTION_CHECK_ONEKEY_LOGIN").isSuccess)
        val result = callUser("USERACTION_AUTO_CHECK_LOGIN")

        assertFalse(result.isSuccess)
        assertNotNull(result.errorMessage)
        // The token is still the empty one that setUp put in, which shows the failure left the
        // signed-out user in place.
        assertEquals("", UserObject.getUserBean()!!.token)
        assertEquals(usersBefore, TestBackend.db().optJSONArray("users")?.length() ?: 0)
    }
}
