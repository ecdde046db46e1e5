/*
 * Checks the library's utility objects under Robolectric by feeding known input and comparing with
 * exact expected output. The areas covered are encryption and Base64 round trips, file writes and
 * copies, time arithmetic, bitmap scaling, rounding, and helpers acting on shadowed system
 * services. A nested content provider, registered under the contacts authority, supplies two fixed
 * rows to the contact reader. The soft-keyboard test drives the helper by faking the window's
 * visible frame and dispatching global layout passes by hand.
 */
package com.melvitix.tools

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.melvitix.tools.helper.SoftKeyboardHelper
import com.melvitix.tools.utils.AESUtils
import com.melvitix.tools.utils.AppUtils
import com.melvitix.tools.utils.Base64Utils
import com.melvitix.tools.utils.BigDecimalUtils
import com.melvitix.tools.utils.BitmapUtils
import com.melvitix.tools.utils.BrightnessUtils
import com.melvitix.tools.utils.DrawUtils
import com.melvitix.tools.utils.FileUtils
import com.melvitix.tools.utils.TimeUtils
import com.melvitix.tools.utils.VibratorUtils
import com.melvitix.tools.utils.ViewUtils
import com.melvitix.tools.utils.ViewUtils.createBitmap
import com.melvitix.tools.utils.toast
import java.io.File
import java.util.Calendar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aesAndBothBase64FormsRoundTrip() {
        val key = "0123456789abcdef"
        val secret = AESUtils.encrypt(key, "hello world")!!
        // The ciphertext is expected as lowercase hex digits only.
        assertTrue(secret.matches(Regex("[0-9a-f]+")))
        assertEquals("hello world", AESUtils.decrypt(key, secret))
        // Empty input is expected to give an empty string rather than null.
        assertEquals("", AESUtils.encrypt(key, ""))

        val plain = Base64Utils.encodeToString("text to hide")!!
        assertEquals("text to hide", Base64Utils.decodeToString(plain))
        val salted = Base64Utils.encodeToString("text to hide", "salt")!!
        // With a salt the encoded text differs from the plain form, and decodeToString2 with the
        // same salt is expected to restore it.
        assertNotEquals(plain, salted)
        assertEquals("text to hide", Base64Utils.decodeToString2(salted, "salt"))
        assertEquals(0x01020304, Base64Utils.toInt(Base64Utils.toBytes(0x01020304)))
        // 0x01020304 comes back as 4, 3, 2, 1, so toBytes puts the lowest byte first and toInt
        // reads that order back.
        assertArrayEquals(byteArrayOf(4, 3, 2, 1), Base64Utils.toBytes(0x01020304))
    }

    @Test
    fun fileUtilsWriteReadCopyAndDelete() {
        val dir = File(app.cacheDir, "files").path
        FileUtils.string2File(dir, "a.txt", "première ligne", false)
        // The second write appends, so its leading newline splits the file into the two lines read
        // back below; the accented character checks that non-ASCII text survives the write and
        // read.
        FileUtils.string2File(dir, "a.txt", "\nsecond", true)
        assertEquals(listOf("première ligne", "second"), FileUtils.file2StringList("$dir/a.txt"))

        FileUtils.copyFile(File("$dir/a.txt"), File("$dir/b.txt"))
        assertEquals(File("$dir/a.txt").readText(), File("$dir/b.txt").readText())
        val base64 = FileUtils.fileToBase64(File("$dir/b.txt"))!!
        FileUtils.base64ToFile(base64, File("$dir/c.txt"))
        assertEquals("première ligne\nsecond", File("$dir/c.txt").readText())
        // EF BB BF is the UTF-8 byte-order mark, so the encoding is detected from these three
        // bytes alone.
        assertEquals("UTF-8", FileUtils.getEncoding(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())))

        assertTrue(FileUtils.delete(dir))
        assertFalse(File(dir).exists())
        // Deleting a directory that no longer exists reports false.
        assertFalse(FileUtils.delete(dir))
    }

    @Test
    fun timeUtilsGiveKnownValues() {
        // 90,061,000 ms is 90,061 s, which is 25 h 1 min 1 s; the hours are not wrapped at 24.
        assertEquals("25:01:01", TimeUtils.countDown(90_061_000L))
        // 125,000 ms is 125 s, so 2 minutes and 5 seconds, written with minute and second marks.
        assertEquals("2'05''", TimeUtils.durationToTape(125_000))
        // 36 hours between the two instants counts as 1 whole day, because the partial day is
        // dropped.
        assertEquals(1, TimeUtils.daysBetween(0L, 36 * 3600 * 1000L))
        // Five minutes before now is expected in the relative, minutes-ago form.
        assertEquals("5分钟前", TimeUtils.format(System.currentTimeMillis() - 5 * 60 * 1000L))
        val date = TimeUtils.stringToDate("2024-02-10 08:30:00", "yyyy-MM-dd HH:mm:ss")!!
        // 2024 is a leap year, so February has 29 days.
        assertEquals(29, TimeUtils.getDaysByMonth(date))
        assertEquals("2024-02-11", TimeUtils.dateToString(TimeUtils.getNextDay(date, 1), "yyyy-MM-dd"))
        // The expected value is the hour that Calendar reads from the same Date, not a fixed
        // number.
        assertEquals(Calendar.getInstance().apply { time = date }.get(Calendar.HOUR_OF_DAY), TimeUtils.getHour(date))
        assertEquals("10.02.2024", com.melvitix.tools.utils.CommonUtils.dotDateFormatter().format(java.time.LocalDate.of(2024, 2, 10)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG sizes
    fun bitmapsScaleCompressAndComeFromViews() {
        val bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)
        // Only the width is given, so the height follows the 4:3 ratio: 600 × 400 / 800 = 300.
        BitmapUtils.scale(bitmap, 400)!!.let { assertEquals(400 to 300, it.width to it.height) }
        // A width of 0 with a height given derives the width the same way: 800 × 300 / 600 = 400.
        BitmapUtils.scale(bitmap, 0, 300)!!.let { assertEquals(400 to 300, it.width to it.height) }
        // A zero width with no height is expected to give null.
        assertNull(BitmapUtils.scale(bitmap, 0))
        // 200 is expected to give 200 × 150, which keeps the ratio.
        BitmapUtils.compress(bitmap, 200)!!.let { assertEquals(200 to 150, it.width to it.height) }
        // A limit no quality can meet gives the smallest JPEG.
        BitmapUtils.compress(bitmap, 0L)!!.let { assertEquals(800 to 600, it.width to it.height) }
        val bytes = BitmapUtils.bmpToByteArray(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), true)
        assertTrue(bytes.isNotEmpty())

        val view = View(app).apply {
            setBackgroundColor(Color.RED)
            layout(0, 0, 30, 20)
        }
        // createBitmap is a ViewUtils extension; the bitmap matches the view's laid-out 30 × 20
        // size.
        view.createBitmap().let { assertEquals(30 to 20, it.width to it.height) }
    }

    @Test
    fun numbersAndDistances() {
        // The double 2.675 is stored just below 2.675, so rounding it to 2 places gives 2.67; 1.25
        // is exact, and its half rounds up to 1.3.
        assertEquals(2.67, BigDecimalUtils.scale(2.675, 2), 0.0)
        assertEquals(1.3, BigDecimalUtils.scale(1.25, 1), 0.0)
        // A 3-4-5 triangle: sqrt(9 + 16) = 5.
        assertEquals(5f, DrawUtils.getDistance(PointF(0f, 0f), PointF(3f, 4f)), 0f)
    }

    @Test
    fun deviceHelpersActOnTheDevice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        BrightnessUtils.setScreenBrightness(activity, 255)
        // 255 maps to a window brightness of 1.0, the top of the 0 to 1 range (255 / 255).
        assertEquals(1f, activity.window.attributes.screenBrightness, 0f)
        BrightnessUtils.saveScreenBrightness(activity, 80)
        // The stored 80 is expected to be read back unchanged.
        assertEquals(80, BrightnessUtils.getScreenBrightness(activity))

        // init comes first because vibrate is then called without a context.
        VibratorUtils.init(app)
        VibratorUtils.vibrate(300L)
        assertTrue(shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)

        toast("saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        toast("  ")
        // A blank message shows no toast, so the count is still the one from "saved".
        assertEquals(1, ShadowToast.shownToastCount())

        val button = View(activity)
        activity.setContentView(button)
        // delay disables the view at once; after more than its 500 ms of main-looper time has
        // passed, the view is enabled again.
        ViewUtils.run { button.delay(500) }
        assertFalse(button.isEnabled)
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(button.isEnabled)

        assertTrue(AppUtils.isInstalled(app, app.packageName))
        assertFalse(AppUtils.isInstalled(app, "no.such.app"))

        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        // MatrixCursor fills each row by projection position, and the rows give id, number, name,
        // so this relies on getContact asking for its columns in that order. The number comes back
        // without its country prefix, spaces and dashes, and a null number stays null.
        assertEquals(listOf("Li" to "13800001111", "No number" to null), AppUtils.getContact(app).map { it.name to it.phone })
    }

    /**
     * Returns the same two rows for any query; every write does nothing and reports nothing
     * changed.
     */
    class Contacts : ContentProvider() {
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                addRow(arrayOf(1, "+86 138-0000-1111", "Li"))
                addRow(arrayOf(2, null, "No number"))
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun softKeyboardHelperReportsTheHideAfterTheFieldLostFocus() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Starts at the largest Int, so the visible frame never looks shorter than the window
        // before the test sets a value, and no setup layout pass reads as a keyboard.
        var visibleBottom = Int.MAX_VALUE
        val root = object : LinearLayout(activity) {
            override fun getWindowVisibleDisplayFrame(outRect: Rect) = outRect.set(0, 0, width, visibleBottom)
        }
        val field = EditText(activity)
        val other = Button(activity).apply { isFocusableInTouchMode = true }
        root.addView(field)
        root.addView(other)
        activity.setContentView(root)
        ShadowLooper.idleMainLooper()
        val events = mutableListOf<String>()
        SoftKeyboardHelper(root).apply {
            onShow = { _, _ -> events += "show" }
            onHide = { _, _ -> events += "hide" }
        }
        val decor = activity.window.decorView
        // This is the height left visible with no keyboard: the decor height minus the navigation
        // bar.
        val content = decor.height - ViewUtils.run { activity.navigationBarHeight }

        field.requestFocus()
        // Shrinking the visible frame by 300 px is read as a keyboard being shown on the next
        // global layout.
        visibleBottom = content - 300
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        // Focus leaves the field before the frame grows back, and the hide must still be reported.
        other.requestFocus()
        visibleBottom = content
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(listOf("show", "hide"), events)
    }
}
