/*
 * Robolectric tests for the library's base screens. They cover activities built on ScreenActivity
 * and ScreenLauncherActivity, a ScreenFragment inside a plain FragmentActivity, and a
 * ScreenPresentation. Each test starts from resetApp. It drives lifecycles through Robolectric
 * controllers and checks binding inflation, EventUtils delivery, ActivityUtils' current-activity
 * tracking, window flags, permission and result callbacks, and the start and close helpers.
 * Const.screenshot is global, so the one test that changes it puts it back in a finally block.
 */
package com.melvitix.tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.display.DisplayManager
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.startActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import videodownloader.download.allhd.video.resetApp

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun baseActivityInflatesReceivesEventsStacksAndStores() {
        // setup runs create, start and resume, so init has run and ActivityUtils already treats
        // this activity as the current one.
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(activity.initialised)
        // The binding root must be the first child of the content frame, which shows that the
        // inflated binding became the content view.
        assertSame(activity.binding.root, activity.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        assertSame(activity, ActivityUtils.getCurrentActivity())
        // immersive status bar from onCreate
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // The event reaches the activity straight away and is recorded with code 7.
        EventUtils.post(BaseEvent(7, "data"))
        assertEquals(listOf(7), activity.events.map { it.code })

        // Once the activity is destroyed it is no longer current, and a later post no longer
        // reaches it, so its event count stays at 1.
        controller.pause().stop().destroy()
        assertNull(ActivityUtils.getCurrentActivity())
        EventUtils.post(BaseEvent(8, null))
        assertEquals(1, activity.events.size)
    }

    @Test
    fun screenshotsAreBlockedOnlyWhenSwitchedOff() {
        val open = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        assertEquals(0, open.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        // This is set before the second activity is built, and that activity's window then carries
        // FLAG_SECURE.
        Const.screenshot = false
        try {
            val secure = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
            assertNotEquals(0, secure.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE)
        } finally {
            // Restored so that later tests do not build secure windows.
            Const.screenshot = true
        }
    }

    @Test
    fun baseFragmentLauncherAndPresentationStartTheirScreens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ScreenFragment()
        // commitNow attaches the fragment synchronously, so its binding and view exist on the next
        // line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertSame(fragment.binding.root, fragment.view)
        EventUtils.post(BaseEvent(3, null))
        assertEquals(listOf(3), fragment.events)

        val launcher = Robolectric.buildActivity(ScreenLauncherActivity::class.java).setup().get()
        assertTrue(launcher.initialised)
        assertSame(launcher, ActivityUtils.getCurrentActivity())
        // light status bar: dark icons
        assertNotEquals(0, launcher.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // Robolectric provides a default display, so first() finds one for the presentation.
        val display = RuntimeEnvironment.getApplication().getSystemService(DisplayManager::class.java)!!.displays.first()
        val presentation = ScreenPresentation(host, display)
        presentation.show()
        assertTrue(presentation.initialised)
        // The presentation's binding root is placed directly inside its content frame.
        assertSame(presentation.binding.root.parent, presentation.findViewById<View>(android.R.id.content))
    }

    @Test
    fun permissionRequestReportsTheGrant() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        var granted: Boolean? = null
        // The permission is granted on the shadow application beforehand, so the request completes
        // without user input once the main looper is idled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.requestPermission(Manifest.permission.CAMERA) { granted = it }
        ShadowLooper.idleMainLooper()
        assertEquals(true, granted)

        var all: Boolean? = null
        // The array form reports one Boolean covering all the requested permissions.
        activity.requestPermissions(arrayOf(Manifest.permission.CAMERA)) { all = it }
        ShadowLooper.idleMainLooper()
        assertEquals(true, all)
    }

    @Test
    fun startForResultHandsBackTheResultAndData() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        var result: Pair<Boolean, String?>? = null
        activity.startActivityForResult(Intent(activity, ScreenActivity::class.java)) { ok, data, _ ->
            result = ok to data?.getStringExtra("answer")
        }
        // Robolectric only records the started intent. receiveResult then delivers a result for
        // that intent as if the started activity had finished.
        val started = shadowOf(activity).nextStartedActivityForResult
        // RESULT_OK arrives as ok = true, together with the "answer" extra from the returned
        // Intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("answer", "42"))
        assertEquals(true to "42", result)

        activity.startActivityForResult(Intent(activity, ScreenActivity::class.java)) { ok, _, _ -> result = ok to null }
        // A cancelled result with null data still calls back, with ok = false.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertFalse(result!!.first)
    }

    @Test
    fun startActivityOpensTheScreenFromTheTopOfTheStack() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        // No activity is passed here; the helper starts from the top of the stack, so the launch
        // is recorded on this activity's shadow with the "page" extra.
        startActivity<ScreenLauncherActivity>(android.os.Bundle().apply { putInt("page", 2) })
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ScreenLauncherActivity::class.java.name, next.component?.className)
        assertEquals(2, next.getIntExtra("page", 0))

        // closeAll finishes the tracked activities, including this one.
        ActivityUtils.closeAll()
        assertTrue(activity.isFinishing)
    }
}
