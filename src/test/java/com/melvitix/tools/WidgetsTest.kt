/*
 * Drives the library's custom views under Robolectric, mostly by placing them in a real activity
 * window. The tests dispatch synthetic touch events or nested-scroll calls, then advance the main
 * looper so animations finish before the end state is checked. Attributes are given as raw strings
 * through a built AttributeSet, so each view's own attribute parsing runs, and dp sizes are
 * compared after multiplying by the display density. Some state outlives a single view, such as
 * the swipe manager's groups and the photo list handed to the viewer, and resetApp runs before
 * every test.
 */
package com.melvitix.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Color
import android.graphics.Typeface
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvitix.tools.widget.AgileSeekBar
import com.melvitix.tools.widget.ImmersiveLayout
import com.melvitix.tools.widget.SwitchView
import com.melvitix.tools.widget.TitleBar
import com.melvitix.tools.widget.photo.Photo2
import com.melvitix.tools.widget.photo.Photo2Activity
import com.melvitix.tools.widget.photo.PhotoConst
import com.melvitix.tools.widget.photo.PhotoOpenView
import com.melvitix.tools.widget.photo.PhotoView
import com.melvitix.tools.widget.round.RoundEditView
import com.melvitix.tools.widget.round.RoundImageView
import com.melvitix.tools.widget.round.RoundLayout
import com.melvitix.tools.widget.round.RoundTextView
import com.melvitix.tools.widget.span.CenterImageSpan
import com.melvitix.tools.widget.span.CustomTypefaceSpan
import com.melvitix.tools.widget.span.SpanUtils.setBitmap
import com.melvitix.tools.widget.span.SpanUtils.setFontStyle
import com.melvitix.tools.widget.spring.SpringLayout
import com.melvitix.tools.widget.swipe.SwipeChild
import com.melvitix.tools.widget.swipe.SwipeLayout
import com.melvitix.tools.widget.swipe.SwipeManager
import com.melvitix.tools.widget.swipe.SwipeParent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import videodownloader.download.allhd.video.idleFor
import videodownloader.download.allhd.video.resetApp

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read from the display metrics on each use; it turns dp into px, e.g. 48dp at density 1.5 is
     * 72 px.
     */
    private val density get() = app.resources.displayMetrics.density

    @Before
    fun setUp() = resetApp()

    /**
     * Each pair is an attribute id and its raw string as XML would give it, e.g. "48dp" or
     * "#FF0000".
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Each event carries the gesture's shared down time and the current uptime as its event time,
     * so a widget's speed checks see the real gap between moves.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) =
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0))

    /**
     * Moves run along a fixed y of 30, the middle of a 60 px row, and the pause between moves sets
     * the speed: 10 px in 5 ms is fast, the same in 200 ms is slow.
     */
    private fun drag(view: View, stepMillis: Long, vararg xs: Float) {
        val down = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, xs.first(), 30f, down)
        xs.drop(1).forEach { idleFor(stepMillis); touch(view, MotionEvent.ACTION_MOVE, it, 30f, down) }
        touch(view, MotionEvent.ACTION_UP, xs.last(), 30f, down)
        // Lets any settling animation finish after the release.
        idleFor(600)
    }

    @Test
    fun titleBarAndImmersiveLayoutReserveTheirHeight() {
        val bar = TitleBar(app, attrs(R.attr.tb_height to "48dp"))
        // With a height given, the bar adds one child of that height; without it, the bar adds no
        // child.
        assertEquals(1, bar.childCount)
        assertEquals((48 * density).toInt(), bar.getChildAt(0).layoutParams.height)
        assertEquals(0, TitleBar(app, attrs()).childCount)
        val layout = ImmersiveLayout(app, attrs(R.attr.tb_height to "56dp"))
        assertEquals((56 * density).toInt(), layout.getChildAt(0).layoutParams.height)
    }

    @Test
    fun switchViewTogglesOnTapAndReportsWhenTheAnimationEnds() {
        val switch = SwitchView(app, attrs(R.attr.textOn to "ON"))
        val reported = mutableListOf<Boolean>()
        switch.onCheckedChanged = { reported += it }
        // Measured so the switch has a size before it is clicked.
        switch.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY))
        switch.performClick()
        assertTrue(switch.isChecked())
        // The click flips the state at once, but the listener is expected only after 300 ms of
        // looper time lets the animation end.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf(true), reported)
        switch.setChecked(false)
        // setChecked changes the state without calling the listener.
        assertEquals(listOf(true), reported)
        // Asking for the state it already has runs nothing and reports nothing.
        switch.animateChecked(false)
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf(true), reported)
    }

    @Test
    fun agileSeekBarReportsProgressWhileDraggingAndOnRelease() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val bar = AgileSeekBar(activity, attrs(R.attr.agile_seek_bar_corner_radius to "4dp"))
        val changing = mutableListOf<Float>()
        var stopped: Float? = null
        // The setters return the bar, so they chain; the maximum of 100 is spread over a 200 px
        // wide bar.
        bar.setMax(100f).setOnChangingListener { changing += it }.setOnStopChangeListener { stopped = it }
        activity.setContentView(FrameLayout(activity).apply { addView(bar, ViewGroup.LayoutParams(200, 40)) })
        ShadowLooper.idleMainLooper()
        val down = SystemClock.uptimeMillis()
        touch(bar, MotionEvent.ACTION_DOWN, 10f, 20f, down)
        touch(bar, MotionEvent.ACTION_MOVE, 40f, 20f, down)
        touch(bar, MotionEvent.ACTION_MOVE, 110f, 20f, down)
        touch(bar, MotionEvent.ACTION_UP, 110f, 20f, down)
        // The list itself is the failure message; after moving right from x 10 to 110, the last
        // changing value must be above zero.
        assertTrue(changing.toString(), changing.isNotEmpty() && changing.last() > 0f)
        // The value reported on release equals the last value reported while dragging.
        assertEquals(changing.last(), stopped)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real clipping, to see what a scrolled edit view shows
    fun roundViewsReadTheirRadiiAndBorder() {
        val image = RoundImageView(app, attrs(R.attr.round_radius to "12dp", R.attr.round_border_width to "2dp",
            R.attr.round_border_color to "#FF0000"))
        assertEquals(12 * density, image.getRadius(), 0.01f)
        assertEquals(2 * density, image.getBorderWidth(), 0.01f)
        assertEquals(Color.RED, image.getBorderColor())
        // With only round_radius set, each corner takes that radius; the top-left corner is
        // checked here.
        assertEquals(12 * density, image.getRadiusTopLeft(), 0.01f)
        val corner = RoundImageView(app, attrs(R.attr.round_radius to "12dp", R.attr.round_radius_top_left to "4dp"))
        // A corner attribute overrides the shared radius for that corner only.
        assertEquals(4 * density, corner.getRadiusTopLeft(), 0.01f)
        assertTrue(RoundLayout(app, attrs(R.attr.round_is_circle to "true")).isCircle())
        assertEquals(6 * density, RoundTextView(app, attrs(R.attr.round_radius to "6dp")).radius, 0.01f)

        // Scrolled by 100 px, the edit view still shows its whole width.
        val edit = RoundEditView(app, attrs(R.attr.round_radius to "4dp")).apply {
            setBackgroundColor(Color.RED)
            layout(0, 0, 200, 40)
            scrollTo(100, 0)
        }
        val shown = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)
        // A parent draws a scrolled child on a canvas moved back by the scroll.
        edit.draw(Canvas(shown).apply { translate(-100f, 0f) })
        // If the rounded clip ignored the scroll, it would cover view x 0 to 200, which lands at
        // bitmap x -100 to 100 and leaves pixel 190 empty. Red there means the clip moved with the
        // scroll.
        assertEquals(Color.RED, shown.getPixel(190, 20))
    }

    @Test
    fun spanUtilsStyleEveryMatchAndPlaceImages() {
        val text = SpannableString("pay now or pay later")
        val end = text.setFontStyle("pay", fullMatch = true, textColor = Color.BLUE, textStyle = Typeface.BOLD,
            typeface = Typeface.MONOSPACE)
        // The return is the end index of the first match: 0 + 3.
        assertEquals(3, end)
        // With fullMatch, every occurrence is styled: "pay" at 0 and at 11.
        assertEquals(listOf(0, 11), text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) }.sorted())
        assertEquals(2, text.getSpans(0, text.length, StyleSpan::class.java).size)
        assertEquals(2, text.getSpans(0, text.length, CustomTypefaceSpan::class.java).size)
        // Text with no occurrence returns -1.
        assertEquals(-1, text.setFontStyle("absent", textColor = Color.RED))

        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        text.setBitmap(app, "now", bitmap = bitmap)
        text.setBitmap(app, "later", bitmap = bitmap, centerVertical = false)
        val images = text.getSpans(0, text.length, ImageSpan::class.java)
        // Sorted by start, "now" at 4 gets the centred span by default, and "later" at 15 with
        // centerVertical false gets a plain ImageSpan.
        assertEquals(listOf(true, false), images.sortedBy { text.getSpanStart(it) }.map { it is CenterImageSpan })
    }

    @Test
    fun springLayoutPullsTheListAndSpringsItBack() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val spring = SpringLayout(activity)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        spring.addView(list, ViewGroup.LayoutParams(300, 400))
        // The list is added to the layout's disableStaying collection, and the test then expects
        // it to spring fully back.
        spring.disableStaying += list
        activity.setContentView(spring)
        ShadowLooper.idleMainLooper()

        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH))
        // A dyUnconsumed of -100 is an overscroll past the top, which the layout turns into a
        // downward pull on the list.
        list.dispatchNestedScroll(0, 0, 0, -100, null, ViewCompat.TYPE_TOUCH, IntArray(2))
        assertTrue(list.translationY > 0f)
        list.stopNestedScroll(ViewCompat.TYPE_TOUCH)
        idleFor(2000)
        // After 2000 ms the spring has run out; the 0.5 px tolerance allows for the animator's
        // last frame.
        assertEquals(0f, list.translationY, 0.5f)
    }

    @Test
    fun swipeLayoutRevealsItsChildAndTheManagerClosesTheOthers() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        fun row() = SwipeLayout(activity).apply {
            // The parent fills the 300 px row; the 90 px child is the part a swipe reveals.
            addView(SwipeParent(activity), ViewGroup.LayoutParams(300, 60))
            addView(SwipeChild(activity), ViewGroup.LayoutParams(90, 60))
        }
        val first = row()
        val second = row()
        activity.setContentView(android.widget.LinearLayout(activity).apply {
            orientation = android.widget.LinearLayout.VERTICAL
            addView(first, ViewGroup.LayoutParams(300, 60))
            addView(second, ViewGroup.LayoutParams(300, 60))
        })
        ShadowLooper.idleMainLooper()
        // Both rows share group 1, so the manager can close one when the other is touched.
        // remove(1) at the end clears this group for later tests.
        SwipeManager.binding(1, first)
        SwipeManager.binding(1, second)

        val down = SystemClock.uptimeMillis()
        touch(first, MotionEvent.ACTION_DOWN, 250f, 30f, down)
        touch(first, MotionEvent.ACTION_MOVE, 220f, 30f, down)
        touch(first, MotionEvent.ACTION_MOVE, 150f, 30f, down)
        // From 250 to 150 is 100 px left, more than the 90 px child, so the row opens fully.
        touch(first, MotionEvent.ACTION_UP, 150f, 30f, down)
        idleFor(600)
        val parent = first.getChildAt(0)
        assertEquals(-90f, parent.translationX, 0.5f)
        // Parent and child both move left by exactly the child's width.
        assertEquals(-90f, first.getChildAt(1).translationX, 0.5f)

        val downOther = SystemClock.uptimeMillis()
        touch(second, MotionEvent.ACTION_DOWN, 250f, 30f, downOther)
        // This is only a tap on the other row of the same group, yet the first row closes.
        touch(second, MotionEvent.ACTION_UP, 250f, 30f, downOther)
        idleFor(600)
        assertEquals(0f, parent.translationX, 0.5f)

        // A fast short flick opens; a slow short drag after it is judged by its own speed and
        // stays closed.
        drag(second, 5, 250f, 240f, 226f)
        assertEquals(-90f, second.getChildAt(0).translationX, 0.5f)
        // Closes the row again, so the slow drag starts from closed.
        second.hide()
        idleFor(600)
        drag(second, 200, 250f, 240f, 226f)
        assertEquals(0f, second.getChildAt(0).translationX, 0.5f)
        SwipeManager.remove(1)
    }

    @Test
    fun photoOpenViewOpensTheViewerAndATapClosesIt() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val thumbnail = ImageView(activity)
        val opener = PhotoOpenView(activity)
        activity.setContentView(FrameLayout(activity).apply {
            addView(thumbnail, ViewGroup.LayoutParams(100, 100))
            addView(opener, ViewGroup.LayoutParams(480, 800))
        })
        ShadowLooper.idleMainLooper()
        val photo = Photo2<Any>(null, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        opener.open(listOf(photo), 0, object : PhotoOpenView.GetViewListener {
            override fun getView(index: Int): View = thumbnail
        })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Photo2Activity::class.java.name, started.component?.className)
        // The photo list reaches the viewer through PhotoConst's shared field.
        assertEquals(listOf(photo), PhotoConst.photos)

        // The viewer is built from the very intent the opener started.
        val viewer = Robolectric.buildActivity(Photo2Activity::class.java, started).setup().get()
        // The end of the open animation shows the viewer's content.
        idleFor(500)
        assertEquals(1f, viewer.findViewById<View>(R.id.cl)!!.alpha, 0f)

        val down = SystemClock.uptimeMillis()
        // A tap with no movement on the viewer's window closes it.
        touch(viewer.window.decorView, MotionEvent.ACTION_DOWN, 240f, 400f, down)
        touch(viewer.window.decorView, MotionEvent.ACTION_UP, 240f, 400f, down)
        idleFor(500)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun photoViewZoomsOnDoubleTapOnlyWhenEnabledAndFitsEachNewImage() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val photoView = PhotoView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(photoView, ViewGroup.LayoutParams(400, 400)) })
        photoView.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
        ShadowLooper.idleMainLooper()
        // Two taps 50 ms apart at the same point, well within the platform's double-tap timeout,
        // followed by 500 ms for any zoom animation.
        fun doubleTap() {
            val down = SystemClock.uptimeMillis()
            touch(photoView, MotionEvent.ACTION_DOWN, 200f, 200f, down)
            idleFor(50)
            touch(photoView, MotionEvent.ACTION_UP, 200f, 200f, down)
            idleFor(50)
            val second = SystemClock.uptimeMillis()
            touch(photoView, MotionEvent.ACTION_DOWN, 200f, 200f, second)
            touch(photoView, MotionEvent.ACTION_UP, 200f, 200f, second)
            idleFor(500)
        }
        photoView.scaleEnable = false
        doubleTap()
        // While disabled, a double tap leaves the scale at 1.
        assertEquals(1f, photoView.scale, 0f)
        photoView.scaleEnable = true
        doubleTap()
        // Once enabled, a double tap takes the scale from 1 to 2.
        assertEquals(2f, photoView.scale, 0f)

        // A taller image is fitted anew, unzoomed: 100x200 in 400x400 is scaled by 2 and centred.
        photoView.setImageBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888))
        ShadowLooper.idleMainLooper()
        val values = FloatArray(9).also { photoView.imageMatrix.getValues(it) }
        // At scale 2 the image is 200 × 400, so x is centred at (400 − 200) / 2 = 100, and y needs
        // no shift.
        assertEquals(listOf(2f, 100f, 0f), listOf(values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]))
    }
}
