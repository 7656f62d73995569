package com.billy.cc.core.component

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A component written the way the app's components are: results sent before false, or later after true. */
private class EchoComponent : IDynamicComponent {
    override fun getName() = "ECHO"
    override fun onCall(cc: CC?): Boolean = when (cc?.actionName) {
        "now" -> {
            CC.sendCCResult(cc.callId, CCResult.success("echo", cc.getParamItem("text") as String?).addData("ctx", cc.context))
            false
        }
        "later" -> {
            val id = cc.callId
            Thread { Thread.sleep(50); CC.sendCCResult(id, CCResult.success("n", cc.getParamItem("n", 0) + 1)) }.start()
            true
        }
        else -> {
            CC.sendCCResult(cc?.callId, CCResult.error("Invalid Action"))
            false
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class CCTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun syncCallGetsTheResultSentDuringOrAfterOnCall() {
        CC.init(app)
        CC.registerComponent(EchoComponent())
        val now = CC.obtainBuilder("ECHO").setActionName("now").addParam("text", "hi").build().call()
        assertTrue(now.isSuccess)
        assertEquals("hi", now.getDataItem<String>("echo"))
        assertSame(app, now.getDataItem<Any>("ctx"))
        val later = CC.obtainBuilder("ECHO").setActionName("later").addParam("n", 41).build().call()
        assertEquals(42, later.getDataItem<Int>("n"))
    }

    @Test fun unknownComponentOrActionAnswersAnError() {
        CC.registerComponent(EchoComponent())
        val noAction = CC.obtainBuilder("ECHO").setActionName("nope").build().call()
        assertFalse(noAction.isSuccess)
        assertEquals("Invalid Action", noAction.errorMessage)
        assertFalse(CC.obtainBuilder("bugly").setActionName("x").build().call().isSuccess)
    }

    @Test fun asyncCallbacksGetTheResultOnTheirThread() {
        CC.registerComponent(EchoComponent())
        val done = CountDownLatch(1)
        var worker: CCResult? = null
        CC.obtainBuilder("ECHO").setActionName("later").addParam("n", 1).build().callAsync { _, r -> worker = r; done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(2, worker!!.getDataItem<Int>("n"))

        var onMain: Thread? = null
        var mainResult: CCResult? = null
        CC.obtainBuilder("ECHO").setContext(app).setActionName("now").addParam("text", "a").build()
            .callAsyncCallbackOnMainThread { _, r -> onMain = Thread.currentThread(); mainResult = r }
        val deadline = System.currentTimeMillis() + 5000
        while (mainResult == null && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertNotNull(mainResult)
        assertEquals("a", mainResult!!.getDataItem<String>("echo"))
        assertSame(Looper.getMainLooper().thread, onMain)
    }
}
