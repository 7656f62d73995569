/*
 * Robolectric checks of shared formatting and helper rules: price, duration and relative-time
 * strings, goods type code mappings, author labels, byte size labels, the sale countdown timer and
 * its lifecycle, the user agreement lapsing with the version code, and download paths built from
 * the signed-in user's uid. The download test registers a fake USER component on the CC bus, so
 * DownLoadHelper finds uid 7 without a real account.
 */
package com.brarator.citicacademybase.utils

import android.os.Environment
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IDynamicComponent
import com.brarator.citicacademybase.Constants
import com.brarator.citicacademybase.application.CiticApplication
import com.brarator.citicacademybase.toPriceString
import com.brarator.citicacademybase.toPriceStringNoDecimals
import com.brarator.citicacademybase.toPriceStringNoZero
import com.brarator.citicacademybase.translateGoodsTypeToTracker
import com.pelletro.bean.SaleActivityInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class BaseRulesTest {
    /**
     * A getter, so each use reads CiticApplication.instance afresh for the current test's
     * application.
     */
    private val app get() = CiticApplication.instance

    @Test fun pricesTimesAndContentText() {
        // Prices are integer cents: 1999 gives 19.99 and 100 gives 1.00, always with two decimals.
        assertEquals("19.99", 1999.toPriceString())
        assertEquals("1.00", 100.toPriceString())
        // NoZero drops the decimals for whole amounts, so 1500 gives 15, but keeps them otherwise,
        // so 1999 gives 19.99.
        assertEquals("15", 1500.toPriceStringNoZero())
        assertEquals("19.99", 1999.toPriceStringNoZero())
        // NoDecimals gives whole units: 250 becomes 2 and 350 becomes 4, which matches rounding
        // halves to the even neighbour.
        assertEquals("2", 250.toPriceStringNoDecimals())
        assertEquals("4", 350.toPriceStringNoDecimals())
        // Seconds to clock text: 3701 s is 1 h 1 min 41 s, shown 1:01:41; under an hour it stays
        // mm:ss, so 41 gives 00:41 and 0 gives 00:00.
        assertEquals("1:01:41", 3701.lengthToTime())
        assertEquals("00:41", 41.lengthToTime())
        assertEquals("00:00", 0.lengthToTime())
        // 90061 s is 86400 + 3600 + 60 + 1, that is 1 day, 1 hour, 1 minute and 1 second; the
        // seconds are not shown.
        assertEquals("1天 1时01分", 90061L.distanceLiveTime())
        // The extra 500 ms puts the time just past five whole minutes ago, so the text reads five
        // minutes even if the clock moves between the two calls.
        assertEquals("5分钟前", (System.currentTimeMillis() - 5 * 60_000L - 500).timeToUpdate())
        // Runs of blank lines collapse to a single newline, and null content gives an empty
        // string.
        assertEquals("a\nb", Constants.getContentShowString("a\n\n\nb"))
        assertEquals("", Constants.getContentShowString(null))
        // dp2px is density times dp, compared within 0.001.
        assertEquals(app.resources.displayMetrics.density * 44, app.dp2px(44), 0.001f)
    }

    @Test fun typeCodesAndSizes() {
        // Converting 1 with goodsTypeN2O and back with oldGoodsType2NewGoodsType returns 1; type 2
        // converts to 24 with goodsTypeN2O, and oldGoodsType2NewGoodsType turns 19 into 9.
        assertEquals(1, 1.goodsTypeN2O().oldGoodsType2NewGoodsType())
        assertEquals(24, 2.goodsTypeN2O())
        assertEquals(9, 19.oldGoodsType2NewGoodsType())
        assertEquals("course", 2.translateGoodsTypeToTracker())
        assertEquals("有声书", Utils.findTypeName(20))
        // The label prefix depends on the type argument: 2 gives the speaker prefix and 1 the
        // author prefix.
        assertEquals("主讲人：甲", "甲".onAuthor(2))
        assertEquals("作者：甲", "甲".onAuthor(1))
        // Sizes step by 1024 with two decimals: 1536 bytes is 1.5 KB, shown 1.50KB.
        assertEquals("1.50KB", Utils.size2String(1536))
        assertEquals("2.00MB", Utils.size2String(2L * 1024 * 1024))
        assertEquals("3.00GB", Utils.size2String(3L * 1024 * 1024 * 1024))
    }

    @Test fun saleCountDownRunsToStartOrEndAndStopsWithItsLifecycle() {
        val now = System.currentTimeMillis()
        val ticks = mutableListOf<Long>()
        val finished = mutableListOf<SaleActivityInfoBean>()
        // state 1 with the start a minute in the past, so the countdown runs to endTime, about 3 s
        // away.
        val running = SaleActivityInfoBean(state = 1, startTime = now - 60_000, endTime = now + 3_000)
        SaleCountDownTimer(running, { _, left -> ticks += left }, { finished += it }).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        assertTrue(finished.isEmpty())
        // The first tick reports between 2 and 3 s left.
        assertTrue(ticks.first() in 2_000L..3_000L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
        // After 3.5 s in all the end time has passed, and the finish callback received the bean
        // once.
        assertEquals(listOf(running), finished)

        // Not started yet: counts to the start time; destroying its owner cancels it.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        // state 0, not started, so the countdown runs to startTime, 10 s away.
        val upcoming = SaleActivityInfoBean(state = 0, startTime = now + 10_000, endTime = now + 60_000)
        val timer = SaleCountDownTimer(upcoming, { _, _ -> }, { finished += it })
        owner.lifecycle.addObserver(timer)
        timer.start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5_000))
        // The owner is destroyed at 5 s, before the 10 s target, so the 20 s of idling that follow
        // must not finish the timer.
        owner.registry.currentState = Lifecycle.State.DESTROYED
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20_000))
        // finished still holds only the bean from the first part.
        assertEquals(listOf(running), finished)
    }

    @Test fun userAgreementLapsesWhenTheAppVersionGrows() {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The agreement is stored against the version code: agreeing at 5 no longer counts once
        // the code reads 6.
        info.versionCode = 5
        assertFalse(UserAgreementChecker.isAgree(app))
        UserAgreementChecker.doAgree(app)
        assertTrue(UserAgreementChecker.isAgree(app))
        info.versionCode = 6
        assertFalse(UserAgreementChecker.isAgree(app))
    }

    @Test fun downloadPathsFollowTheSignedInUserAndTheUrlFlag() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        CC.init(app)
        // A dynamic component named USER answers each call with a JSON user of uid 7, which the
        // helper reads to build the per-user root.
        CC.registerComponent(object : IDynamicComponent {
            override fun getName() = "USER"
            override fun onCall(cc: CC?): Boolean {
                CC.sendCCResult(cc?.callId, CCResult.success().addData("user", Utils.toJSONString(com.pelletro.bean.UserBean(uid = "7"))))
                return false
            }
        })
        // Downloads live under the app's external downloads dir, followed by the uid and a slash.
        val root = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath + "/7/"
        assertEquals(root, DownLoadHelper.getPath())
        // The file sits in .media/goodsId/itemId; its name is the url's flag value abc plus a
        // fixed suffix, or i1 plus that suffix when the url has no flag, and bare i1 when the last
        // argument is false.
        assertEquals(File(root + ".media/g1/i1", "abccitic"), DownLoadHelper.getMediaDownloadFile("g1", "i1", "http://h/a.mp3?flag=abc"))
        assertEquals(File(root + ".media/g1/i1", "i1citic"), DownLoadHelper.getMediaDownloadFile("g1", "i1", "http://h/a.mp3"))
        assertEquals(File(root + ".media/g1/i1", "i1"), DownLoadHelper.getMediaDownloadFile("g1", "i1", "http://h/a.mp3", false))

        // An e-book keeps its file while the url flag stays, and is dropped when the flag changes.
        val book = DownLoadHelper.getEbookDownloadFile("b1", "http://h/b.epub?flag=v1")
        assertEquals(File(root + ".book/b1", "b1"), book)
        book.writeText("book")
        // The url's flag is written next to the book as its id plus .f, so a later request can
        // compare against it.
        assertEquals("v1", File(book.parentFile, "b1.f").readText())
        assertTrue(DownLoadHelper.getEbookDownloadFile("b1", "http://h/b.epub?flag=v1").exists())
        // A different flag deletes the stored book and records the new flag v2.
        DownLoadHelper.getEbookDownloadFile("b1", "http://h/b.epub?flag=v2")
        assertFalse(book.exists())
        assertEquals("v2", File(book.parentFile, "b1.f").readText())
    }
}
