package videodownloader.download.allhd.video

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videodownloader.download.allhd.video.mvi.view.activity.LauncherActivity
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherRunsTheAdChainIntoMain() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
    }
}
