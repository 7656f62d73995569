/*
 * Checks that the application's crash handler, installed by onCreate over the previous default
 * handler, writes a log holding device fields and the stack trace into the .crash folder under
 * Utils.parentFilePath, and then passes the throwable on to the handler it replaced. The original
 * default handler is restored in finally, so other tests in the same process do not keep the stub.
 */
package com.brarator.citicacademybase.application

import android.os.Environment
import com.brarator.citicacademybase.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class CrashHandlerTest {

    @Test fun uncaughtExceptionWritesTheCrashLogThenReachesTheOldHandler() {
        // Marks external storage as mounted for this test before any crash log is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val app = CiticApplication.instance
        val installed = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(installed is ZhaiUncaughtExceptionHandler)
        val passedOn = mutableListOf<Throwable>()
        try {
            // The app installs its handler over whatever handler was there before.
            Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn += e }
            app.onCreate()
            val boom = IllegalStateException("boom in worker")
            // join waits for the thread to end, so the handler has finished before the assertions
            // run.
            Thread { throw boom }.apply { start(); join() }

            assertEquals(listOf<Throwable>(boom), passedOn)
            val logs = File(Utils.parentFilePath(app), ".crash").listFiles()!!.filter { it.name.endsWith(".log") }
            // One uncaught exception gives exactly one .log file.
            assertEquals(1, logs.size)
            val text = logs[0].readText()
            assertTrue(text.contains("MODEL"))
            assertTrue(text.contains("IllegalStateException: boom in worker"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed)
        }
    }
}
