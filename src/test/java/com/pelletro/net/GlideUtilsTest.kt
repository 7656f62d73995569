/*
 * Loads a cover image served by the local test backend into an ImageView through
 * GlideUtils.defaultRadiusImage and checks the size of the resulting bitmap. setUp starts the
 * backend first and then attaches a 90x60 ImageView to a real activity. loaded() starts the load
 * and pumps the main looper until a bitmap of the expected width shows up. The test then checks
 * that the cover fills the view's full 90x60 rather than fitting inside it.
 */
package com.pelletro.net

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.brarator.citicacademybase.application.CiticApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CiticApplication::class)
class GlideUtilsTest {
    private lateinit var image: ImageView

    @Before
    fun setUp() {
        TestBackend.ensure()
        // setup() takes the activity through its lifecycle, so the view below is attached to a
        // live window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        image = ImageView(activity)
        // The 90x60 layout params set the target size that the loaded bitmap is later compared
        // against.
        activity.setContentView(FrameLayout(activity).apply { addView(image, ViewGroup.LayoutParams(90, 60)) })
    }

    /**
     * Polls for up to 20 seconds, idling the main looper on each pass so that results posted to it
     * are delivered. If no BitmapDrawable has arrived by the deadline, the cast on the return line
     * fails and so does the test.
     */
    private fun loaded(url: String, width: Int): Bitmap {
        GlideUtils.defaultRadiusImage(image, url)
        val deadline = System.currentTimeMillis() + 20_000
        // The wait is on the exact width, so a drawable of any other width does not end it.
        while (System.currentTimeMillis() < deadline && (image.drawable as? BitmapDrawable)?.bitmap?.width != width) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return (image.drawable as BitmapDrawable).bitmap
    }

    @Test
    fun theCoverFromTheBackendIsCroppedToTheViewNotFitted() {
        // the 120x160 cover fitted into 90x60 would be 45x60; the mask transformation centre-crops it
        val bitmap = loaded(TestBackend.HOST + "files/cover/B1001.png", 90)
        assertEquals(90, bitmap.width)
        assertEquals(60, bitmap.height)
    }
}
