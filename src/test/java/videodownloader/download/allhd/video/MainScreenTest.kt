/*
 * Robolectric tests of the splash and main screens: the intro clip leading to MainActivity, the
 * bottom bar cbn shown once IsFinishAllKey is true, tab taps logged as AppLog events, exit on a
 * second back press, and the ad countdowns. Ads and analytics come from stubs with no server, so
 * the tests look for ShadowLog lines such as onAdLoadFailed and pageClick, not for shown ads.
 * resetApp runs before each test.
 */
package videodownloader.download.allhd.video

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.melvitix.tools.utils.getPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.activity.SplashActivity
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment
import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun splashPlaysTheIntroThenOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val player = splash.findViewById<videodownloader.download.allhd.video.mvi.view.weight.video.PlayerView>(R.id.player)!!.player
        // The player must have loaded the bundled asset before it plays.
        assertEquals(Uri.parse("asset:///intro.mp4"), player.currentMediaItem?.localConfiguration?.uri)

        // The bundled clip plays to its end on the player's own thread.
        idleUntil(30) { shadowOf(splash).peekNextStartedActivity() != null }
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity still finds it
        // here.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun barStaysShownOnceAllTasksAreFinished() {
        store.set(getPreferences("IsFinishAllKey").boolean, true)
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.cbn)!!.visibility)
    }

    @Test
    fun tabTapShowsTheTabAndIsTracked() {
        store.set(getPreferences("IsFinishAllKey").boolean, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(100)
        // Child 1 of the bar is the game tab.
        main.findViewById<ViewGroup>(R.id.cbn)!!.getChildAt(1).performClick()
        idleFor(100)

        val visible = main.supportFragmentManager.fragments.filter { it.isVisible }
        assertEquals(listOf(GameFragment::class.java), visible.map { it.javaClass })
        // The test expects the event under the log tag AppLog, named pageClick, with gamePage in
        // its JSON.
        assertTrue(ShadowLog.getLogsForTag("AppLog").any { it.msg.startsWith("pageClick") && it.msg.contains("gamePage") })
    }

    @Test
    fun backTwiceExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A single press is a back key down followed by its up.
        val press = {
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        press()
        // The first press alone does not finish the activity.
        assertFalse(main.isFinishing)
        press()
        // The looper runs before the finish is checked.
        idleFor(100)
        assertTrue(main.isFinishing)
    }

    @Test
    fun idleTimeAsksForTheRewardedAdAndReturningForTheInterstitial() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // 13 seconds of main-looper time pass with no input, enough for the rewarded countdown to
        // ask for an ad, which the stub fails with no fill.
        repeat(13) { idleFor(1000) }
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("videoCountDown") && it.msg.contains("videoAd onAdLoadFailed") })

        // Back from the app that a task opened: one interstitial, not a second from onResume.
        controller.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().openInstallListener!!(true)
        // Earlier lines are cleared so the counts below see only the return.
        ShadowLog.clear()
        // Takes the activity to the background and back to the foreground.
        controller.pause().stop().restart().start().resume()
        idleFor(100)
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("videoCountDown") && it.msg.contains("interstitial onAdLoadFailed") })
        // A count of exactly 1 shows that the return from the task and onResume do not each start
        // an interstitial countdown.
        assertEquals(1, ShadowLog.getLogs().count { it.msg.contains("destroyCountDown interstitial") })
    }
}
