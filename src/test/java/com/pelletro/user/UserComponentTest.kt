/*
 * A Robolectric test of the USER component with TestBackend as the server. A user is created on
 * the backend and written to storage as an earlier start would leave it. The init action must then
 * spread its token to UserObject, the request layer and GlobalUser, getUser must return the user
 * as JSON, and a reading report must reach the backend's reports table. setUp prepares TestBackend
 * and a Wi-Fi connection, registers the storage and user components, and initialises storage in a
 * temporary folder, so each run starts from empty storage.
 */
package com.pelletro.user

import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.user.GlobalUser
import com.brarator.storage.component.StorageComponent
import com.brarator.storage.component.StoreContext
import com.pelletro.net.RestAdapterUtils
import com.pelletro.net.TestBackend
import com.pelletro.user.componet.UserComponent
import com.pelletro.user.model.OneKeyLoginModel
import com.pelletro.user.view.UserObject
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** U1: the USER component loads the stored user, hands it out, and posts reading reports. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class UserComponentTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        TestBackend.ensure()
        TestBackend.connectWifi()
        val app = CiticApplication.instance
        CC.init(app)
        CC.registerComponent(StorageComponent())
        CC.registerComponent(UserComponent())
        CC.obtainBuilder("STORAGE").setContext(StoreContext(app, tmp.newFolder())).setActionName("init").build().call()
    }

    @Test
    fun storedUserIsLoadedHandedOutAndReportsReadingTime() {
        // a user that signed in on an earlier start, as UserObject stores it
        val user = OneKeyLoginModel().oneKeyLogin("key", "u1-device", "oneClick", "code-u1").blockingFirst().data!!
        // Only the uid, the token and a theme colour are stored, and the asserts below expect init
        // to produce the full user from these.
        CC.obtainBuilder("STORAGE").setActionName("userSet").addParam("userID", user.uid)
            .addParam("token", user.token).addParam("STORAGEKEY_THEME_COLOR", "#FF123456").build().call()

        assertTrue(CC.obtainBuilder("USER").setActionName("USERACTION_INIT_USER").build().call().isSuccess)
        assertEquals(user.token, UserObject.getUserBean()!!.token)
        assertEquals(user.token, RestAdapterUtils.getUserToken())
        assertEquals(user.uid, GlobalUser.userBean!!.uid)
        val got = CC.obtainBuilder("USER").setActionName("getUser").build().call()
        // getUser hands the user out as a JSON string under the user key, so the token is read
        // back by parsing that string.
        assertEquals(user.token, JSONObject(got.getDataItem<String>("user")).getString("token"))

        // as the reader reports its reading time
        val report = CC.obtainBuilder("USER").setActionName("USERACTION_UPLOAD_READER_DURATION")
            .addParam("LEARN_REPORT_RESOURCE_NUM", "B1001").addParam("LEARN_REPORT_RESOURCE_NAME", "The Lantern Garden")
            .addParam("LEARN_REPORT_RESOURCE_TYPE", "Ebook").addParam("LEARN_REPORT_EVENT_TYPE", "learn")
            .addParam("LEARN_REPORT_DURATION", 30L).addParam("LEARN_REPORT_PROGRESS", 0.25).build().call()
        assertTrue(report.errorMessage, report.isSuccess)
        val reports = TestBackend.db().getJSONArray("reports")
        // Only the newest row is checked, which is the one this report appended.
        val last = reports.getJSONObject(reports.length() - 1)
        assertEquals(user.uid, last.getString("uid"))
        assertEquals("B1001", last.getString("resourceNum"))
        // The duration sent as 30L must come back as the number 30. deviceType android is not
        // among the params the test passes, so it must be added on the way.
        assertEquals(30, last.getInt("duration"))
        assertEquals("android", last.getString("deviceType"))
    }
}
