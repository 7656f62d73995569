package com.pelletro.user

import com.billy.cc.core.component.CC
import com.pelletro.user.componet.SnsComponet
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** U3: SNS init sets up Umeng with the app key and the channel; without a channel in the APK it is "developer". */
@RunWith(RobolectricTestRunner::class)
class SnsComponetTest {
    @Test
    fun initConfiguresUmengWithTheFallbackChannel() {
        val app = RuntimeEnvironment.getApplication()
        CC.init(app)
        CC.registerComponent(SnsComponet())

        val result = CC.obtainBuilder("SNS").setContext(app).setActionName("init").build().call()

        assertTrue(result.isSuccess)
        assertTrue(UMConfigure.isInit)
        assertEquals("developer", UMConfigure.channel)
        assertEquals(app.getString(R.string.umeng_appkey), UMConfigure.appKey)
    }
}
