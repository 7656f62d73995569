package com.pelletro.tob.component

import android.util.Log
import com.billy.cc.core.component.CC
import com.brarator.citicacademybase.utils.LogUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** U5: the components that callers name, reached the way those callers reach them. */
@RunWith(RobolectricTestRunner::class)
class MissingComponentsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CC.init(app)
        CC.registerComponent(BuglyComponent())
    }

    @Test
    fun caughtExceptionReachesTheCrashReporter() {
        val error = IllegalStateException("broken")
        LogUtils.LOGE("upload failed", error)
        val deadline = System.currentTimeMillis() + 5000
        while (ShadowLog.getLogsForTag("bugly").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val logged = ShadowLog.getLogsForTag("bugly")
        assertFalse(logged.isEmpty())
        assertEquals(Log.ERROR, logged[0].type)
        assertEquals(error, logged[0].throwable)
    }
}
