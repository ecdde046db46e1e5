/*
 * Starts the app under Robolectric and checks what its startup wires up. It covers the
 * application's init work and the launcher's path into the main screen, both with and without the
 * tradPlusIsInit flag. It also covers the launcher alias the launcher enables and a tracked
 * page-click event reaching the log. resetApp runs before each test, and a flag changed by hand is
 * restored in a finally block because it is shared between tests.
 */
package videodownloader.download.allhd.video

import android.content.ComponentName
import android.content.pm.PackageManager
import com.melvitix.tools.widget.spring.SpringBackViewDemo
import com.melvitix.tools.widget.spring.SpringLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.helper.InitHelper
import videodownloader.download.allhd.video.mvi.view.activity.LauncherActivity
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun applicationStartInitialisesTheAppFromItsName() {
        val app = RuntimeEnvironment.getApplication()
        // Gives startup work posted to the main looper 100 ms to run.
        idleFor(100)
        assertTrue(InitHelper.tradPlusIsInit)
        assertEquals(Const.TheGoldenBoy, Const.launcherResBean?.originName)
        assertEquals(R.mipmap.icon_launcher_the_golden_boy, Const.launcherResBean?.logoIcon)
        // The application also installs the factory that SpringLayout uses for its top spring-back
        // view.
        assertTrue(SpringLayout.onCreateSpringBackViewToTop?.invoke(app) is SpringBackViewDemo)
    }

    @Test
    fun launcherRunsTheAdChainIntoMain() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Twenty 200 ms steps, or 4 s of looper time, let the launcher's chain reach the main
        // screen.
        repeat(20) { idleFor(200) }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component?.className)
        assertTrue(launcher.isFinishing)

        // Without the ad SDK started, the launcher still moves on after about two seconds.
        InitHelper.tradPlusIsInit = false
        try {
            val alone = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            // Fifteen steps, or 3 s, is a little more than the two seconds the launcher waits
            // alone.
            repeat(15) { idleFor(200) }
            assertEquals(MainActivity::class.java.name, shadowOf(alone).nextStartedActivity?.component?.className)
        } finally {
            // Restored so that later tests start with the flag set.
            InitHelper.tradPlusIsInit = true
        }
    }

    @Test
    fun launcherSwitchesTheAliasByTheInstallFlag() {
        val app = RuntimeEnvironment.getApplication()
        val defaultAlias = ComponentName(app, "videodownloader.download.allhd.video.mvi.view.activity.DefaultAliasActivity")
        val installedAlias = ComponentName(app, "videodownloader.download.allhd.video.mvi.view.activity.Alias1Activity")

        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // After one launcher start, the default alias is enabled and Alias1Activity is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(defaultAlias))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(installedAlias))
    }

    @Test
    fun trackedEventReachesTheAppLogLogger() {
        VolcanoUtils.pageClick("clickType", "download")
        val logged = ShadowLog.getLogsForTag("AppLog").map { it.msg }
        // The message must start with the event name and contain the parameter as a quoted
        // key-value pair.
        assertTrue(logged.toString(), logged.any { it.startsWith("pageClick") && it.contains("\"clickType\":\"download\"") })
    }
}
