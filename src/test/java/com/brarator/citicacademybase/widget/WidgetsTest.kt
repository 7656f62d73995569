/*
 * Robolectric tests that lay out the app's custom views, draw them onto a bitmap canvas and read
 * back what the shadow canvas recorded: texts, arcs, lines, paths and bitmaps. They cover the
 * download and play status views, the purchase bar, justified text, the tab indicators, the ratio
 * image, the loading and refresh views, an inset-dispatching layout, the web view's scroll
 * listener, cover drawables, the media list adapter with its layout manager and decoration, and
 * the swipe-back helper. Views take attribute sets built by attrs, so XML attributes can be set
 * without a layout file, and draw runs two measure and layout passes before drawing.
 */
package com.brarator.citicacademybase.widget

import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarator.citicacademybase.R
import com.brarator.citicacademybase.adapter.MediaItemAdapter
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean
import com.pelletro.swipeback.SwipeBackActivityHelper
import com.pelletro.widget.AddressUnderLineView
import com.pelletro.widget.MatrixImageView
import com.pelletro.widget.WindowInsetsFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCanvas
import java.time.Duration

/** B3: the custom views inflate from their attributes and draw what they show. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Expected sizes below multiply dp values by this factor.
     */
    private val density = activity.resources.displayMetrics.density

    /**
     * Each pair is an attribute id and its string value, as an XML attribute would supply it.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /** Lays the view out at w x h in the activity and draws it, returning what was drawn. */
    private fun draw(view: View, w: Int, h: Int): ShadowCanvas {
        (view.parent as? ViewGroup)?.removeView(view)
        // The view is first taken off any earlier parent, so the same view can be drawn again, as
        // the loading view is, and is then placed at w by h as the activity's content.
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.LayoutParams(w, h)) })
        // Two passes with the looper idled after each let views that request a new layout or post
        // work settle before they are drawn.
        repeat(2) {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The bitmap takes the measured size, so a view that measures differently from w by h is
        // drawn at its own size.
        val canvas = Canvas(Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        return shadowOf(canvas)
    }

    /**
     * The texts of every drawText call on the canvas, in draw order.
     */
    private fun ShadowCanvas.texts() = (0 until textHistoryCount).map { getDrawnTextEvent(it).text }

    @Test fun downloadAndPlayStatusViewsDrawTheirState() {
        // Progress 0.45 with status DOWNING and own set draws a percent label and a ring.
        val downloading = draw(MediaItemDownloadStatusView(activity, attrs(R.attr.progress to "0.45", R.attr.status to "DOWNING")).apply { own = true }, 100, 60)
        assertEquals(listOf("45%"), downloading.texts())
        // grey remainder then the red 45% arc, on a ring of radius 7dp
        assertEquals(2, downloading.arcPaintHistoryCount)
        // Arc 1 is the red part: 0.45 of 360 is 162 degrees, and its oval is twice the 7dp radius,
        // 14dp wide.
        assertEquals(0.45f * 360, downloading.getDrawnArc(1).sweepAngle, 0.01f)
        assertEquals(14 * density, downloading.getDrawnArc(1).oval.width(), 0.01f)

        // A view that cannot be used shows a buy label instead of a ring; a usable, free view of
        // media type 2 shows a free play label.
        val notBought = draw(MediaItemDownloadStatusView(activity).apply { canUse = false }, 100, 60)
        assertEquals(listOf("付费购买"), notBought.texts())
        val free = draw(MediaItemDownloadStatusView(activity).apply { canUse = true; mediaFree = true; mediaType = 2 }, 100, 60)
        assertEquals(listOf("免费播放"), free.texts())

        // The V2 view's arc at index 0 uses the same 14dp oval.
        val v2 = draw(MediaItemDownloadStatusV2View(activity, attrs(R.attr.progress to "0.25", R.attr.status to "DOWNING")), 60, 60)
        assertEquals(listOf("25%"), v2.texts())
        assertEquals(14 * density, v2.getDrawnArc(0).oval.width(), 0.01f)

        // status 1 from the attribute: the three bars of the audio icon
        assertEquals(3, draw(PlayStatusView(activity, attrs(R.attr.playStatus to "1")), 22, 22).linePaintHistoryCount)
        // Status 0 with canTry set for media type 1 draws the trial label.
        val trial = draw(PlayStatusV2View(activity, attrs(R.attr.playStatus to "0", R.attr.mediaType to "1")).apply { canTry = true }, 40, 24)
        assertEquals(listOf("试听"), trial.texts())
    }

    @Test fun downloadStatusViewTakesTheLabelsWidthWhenOwnChangesAfterLayout() {
        val view = MediaItemDownloadStatusView(activity).apply { own = true }
        // WRAP_CONTENT width, so the view's own measure decides how wide it is.
        activity.setContentView(FrameLayout(activity).apply { addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 60)) })
        shadowOf(Looper.getMainLooper()).idle()
        // While owned the view is 50dp wide, truncated to whole pixels.
        assertEquals((50 * density).toInt(), view.width)
        view.own = false
        // Changing own after layout must request a new layout, which idling the looper then runs.
        shadowOf(Looper.getMainLooper()).idle()
        // the label's width plus 16dp each side, no longer the 50dp of the download ring
        assertTrue("still ${view.width} wide", view.width != (50 * density).toInt())
    }

    @Test fun purchaseBarDrawsPricesOrTheOffShelfState() {
        // Prices are in cents: 1990 draws ¥19.90, 2990 draws the original price ¥29.90, followed
        // by the member label.
        val bar = draw(PlayBottomView(activity).apply { saleType = 0; price = 1990; originalPrice = 2990 }, 360, 56)
        assertEquals(listOf("¥19.90", "原价¥29.90", "会员免费享"), bar.texts())
        // Off-shelf goods draw only the off-shelf label, with no prices.
        assertEquals(listOf("已下架"), draw(PlayBottomView(activity).apply { offLineGoods = true }, 360, 56).texts())
    }

    @Test fun textIndicatorAndLoadingViewsDraw() {
        // the last line that fits gets an ellipsis when more text follows
        val justify = JustifyTextView(activity).apply { text = "第一行\n第二行"; maxLines = 1 }
        // With maxLines 1 only the first line is kept, and the ellipsis and that line's newline
        // are drawn in one text call.
        assertEquals(listOf("第一行…\n"), draw(justify, 120, 200).texts())

        // an index chosen before the view is attached is drawn at that tab, not animated to
        val tabs = TabIndicator(activity, attrs(R.attr.indicatorWidth to "20dp")).apply { tabCount = 3; selectedIndex = 2 }
        val line = draw(tabs, 300, 6).getDrawnLine(0)
        // Three tabs across 300 px make 100 px each; index 2 starts at 200 and the 20dp line is
        // centred in it, so startX is 200 + (100 - 20 × density) / 2.
        assertEquals(200 + (100 - 20 * density) / 2, line.startX, 0.01f)

        val ratio = RatioImageView(activity, attrs(R.attr.ratio to "2.0")).apply { layoutParams = ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT) }
        ratio.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        // Ratio 2.0 on an exact 200 px width gives a height of 100 px, the width divided by the
        // ratio.
        assertEquals(100, ratio.measuredHeight)

        // the loading image shows once shown, and its flip animation turns it (halfway: 90 degrees)
        val loading = CiticProgressView(activity)
        // The shadow's description lists every draw call, so a longer description after show means
        // more was drawn.
        val hidden = draw(loading, 60, 60).description
        loading.show()
        assertTrue(draw(loading, 60, 60).description.length > hidden.length)
        // flipAnimator is private, so it is read by reflection to set its play time directly.
        val flip = CiticProgressView::class.java.getDeclaredField("flipAnimator").apply { isAccessible = true }
        (flip.get(loading) as ObjectAnimator).setCurrentPlayTime(500)
        assertEquals(90f, loading.getCurrentFlipAngle(), 0.01f)

        val header = CiticRefreshHeader(activity)
        header.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // With an UNSPECIFIED height the header measures itself at 54dp, truncated to whole
        // pixels.
        assertEquals((54 * density).toInt(), header.measuredHeight)
        draw(header, 300, header.measuredHeight)
        // These draws only check that the views lay out and draw without throwing.
        draw(TabIndicatorView(activity, attrs(R.attr.indicator_color to "#FFFF3A3A")), 300, 4)
        draw(StartMarkView(activity), 32, 16)
        // The underline view draws more than one path.
        draw(AddressUnderLineView(activity), 300, 6).also { assertTrue(it.pathPaintHistoryCount > 1) }
        // Robolectric describes a drawn resource bitmap with this text, so finding it shows the
        // image was drawn.
        assertTrue(draw(MatrixImageView(activity).apply { setImageResource(R.drawable.base_ic_image_default_big) }, 200, 200)
            .description.contains("Bitmap for resource"))
        // every child gets the insets, whatever the others do with them
        val insetsSeen = mutableListOf<View>()
        val insetsLayout = WindowInsetsFrameLayout(activity).apply {
            // Each child's listener records its view and returns the insets unchanged.
            repeat(2) { addView(View(activity).apply { setOnApplyWindowInsetsListener { v, i -> insetsSeen += v; i } }) }
        }
        insetsLayout.dispatchApplyWindowInsets(WindowInsets.Builder().build())
        // One entry per child: both children received the insets.
        assertEquals(2, insetsSeen.size)
        // the X5 web view reports its scrolling to the listener
        val web = LollipopFixedWebView(activity)
        var scrolled = -1
        web.setCiticScrollChangeListener(object : LollipopFixedWebView.OnCiticScrollChangeListener {
            override fun onScrollChange(webScrollY: Int) { scrolled = webScrollY }
        })
        // scrolled starts at -1, so any reported position, even 0, shows the listener ran.
        web.scrollTo(0, 40)
        assertTrue(scrolled >= 0)
        val cover = Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888))
        // The drawable is given 200 by 120 bounds and drawn onto a bitmap of that size.
        DefaultCoverDrawable(activity, 8).apply { setBounds(0, 0, 200, 120) }.draw(cover)
        // the placeholder icon is drawn over the rounded background
        assertTrue(shadowOf(cover).description.contains("Bitmap for resource"))
        // The built background keeps the requested height of 60 as its intrinsic height.
        assertEquals(60, InverseRoundBackground(activity, 100, 60, 20f).create().intrinsicHeight)
    }

    /**
     * A list row with fixed answers; only the title, url and play progress differ between rows.
     */
    class Item(private val title: String, private val url: String?, private val progress: String) : MediaItemUIBaseBean() {
        override fun isCanUse() = true
        override fun getTitleString() = title
        override fun getUrlString() = url
        override fun getAudioLength() = "12:30"
        override fun getAudioGoodsType() = 2
        override fun getUpdateTime() = ""
        override fun isFreeGoods() = false
        override fun isOwn() = true
        override fun getPlayViewStatus() = 0
        override fun getTitleSelected() = false
        override fun getDownloadViewStatus() = ""
        override fun getDownloadViewProgress() = 0f
        /**
         * Row one's progress text comes with the finished mark showing, while row two's empty text
         * leaves it hidden.
         */
        override fun getPlayProgress() = progress
    }

    @Test fun mediaListBindsEachRowAndReportsClicks() {
        val clicked = mutableListOf<String>()
        // The second row differs by its empty url and progress; its click goes to the second
        // callback, which records null.
        val items = listOf(Item("第一讲", "http://media.example/1.mp3", "已完成"), Item("第二讲", "", ""))
        val list = RecyclerView(activity).apply {
            layoutManager = CiticLinearLayoutManager(activity)
            addItemDecoration(PaddingDecoration(activity))
            adapter = MediaItemAdapter(activity, 2, items, { clicked += it.getTitleString() }, { clicked += "null" })
        }
        draw(list, 360, 300)
        val first = list.getChildAt(0)
        // Row 0 shows position 01: one-based and padded to two digits.
        assertEquals("01", first.findViewById<TextView>(R.id.tv_position).text.toString())
        assertEquals("第一讲", first.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("12:30", first.findViewById<TextView>(R.id.length_tv).text.toString())
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.iv_finish).visibility)
        val second = list.getChildAt(1)
        assertEquals(View.GONE, second.findViewById<View>(R.id.iv_finish).visibility)
        // The second row hides its dot as well as its finished mark.
        assertEquals(View.GONE, second.findViewById<View>(R.id.tv_dot).visibility)
        first.performClick()
        second.performClick()
        assertEquals(listOf("第一讲", "null"), clicked)
    }

    @Test fun swipeBackHelperWrapsTheActivityAndADragPastHalfFinishesIt() {
        val controller = Robolectric.buildActivity(Activity::class.java)
        val page = controller.get()
        // The helper is built before create; onActivityCreate runs after the content is set and
        // onPostCreate after the activity's postCreate, so its layout can wrap the content.
        val helper = SwipeBackActivityHelper(page)
        controller.create()
        page.setContentView(TextView(page).apply { text = "页面" })
        helper.onActivityCreate(true)
        controller.start().postCreate(null).resume().visible()
        helper.onPostCreate()
        val layout = helper.swipeBackLayout
        // The swipe layout becomes the decor view's first child, wrapping the page.
        assertEquals(layout, (page.window.decorView as ViewGroup).getChildAt(0))
        val decor = page.window.decorView
        // A fixed 320 by 480 layout makes the drag distances below known fractions of the width.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 320, 480)

        val t = 0L
        // The finger goes down 5 px from the left edge; the moves then carry it to 200 px, past
        // half of the 320 px width.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 200f, 0))
        for (x in listOf(40f, 120f, 200f)) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, 200f, 0))
        // The content has followed the finger beyond 150 px.
        assertTrue(layout.getChildAt(0).left > 150)
        val dragged = Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        decor.draw(dragged)
        // Dragging alone does not finish the page; only the release that follows does.
        assertFalse(page.isFinishing)
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200f, 200f, 0))
        // the content slides the rest of the way out, frame by frame, then the page finishes
        repeat(60) {
            // Sixty steps of 16 ms, about 960 ms in all, with the decor view drawn after each
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            decor.draw(dragged)
        }
        assertTrue(page.isFinishing)
    }
}
