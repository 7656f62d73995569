package com.pelletro.tob

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import com.pelletro.net.TestBackend
import com.pelletro.tob.splash.SplashDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File
import java.time.Duration

/**
 * The README's start command, `mvn -B test -Dtest=StartApp` (its name keeps it out of `mvn -B test`): a first start
 * of the app as Android does it. The backend replacement runs and the device is on Wi-Fi when Robolectric creates the
 * manifest's Application; the manifest's MAIN/LAUNCHER activity starts; its consent dialog is answered with 同意, so
 * the app's own code runs initLib. Past the 3 s splash it prints the texts of the visible views and writes the screen
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var start: ApplicationLifecycleCallback

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    @Test
    fun start() {
        TestBackend.ensure()
        start = onAppStart()
        val activity = startLauncher()
        val main = shadowOf(Looper.getMainLooper())
        main.idle()

        val consent = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<SplashDialog>().single()
        consent.dialog!!.window!!.decorView.all().first { (it as? TextView)?.text.toString() == "同意" }.performClick()
        main.idleFor(Duration.ofMillis(3100))

        val screen = activity.window.decorView
        println("${activity.javaClass.name} shows:")
        screen.all().filter { it.isShown && it is TextView && it.text.isNotBlank() }.forEach { println("  " + (it as TextView).text) }
        val png = File("target/start.png")
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen (${screen.width}x${screen.height}): ${png.absolutePath}")
    }
}
