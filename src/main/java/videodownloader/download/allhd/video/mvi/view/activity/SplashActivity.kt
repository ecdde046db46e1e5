/*
 * Plays the bundled intro video full screen and moves to MainActivity when it ends. init sets the
 * fullscreen flag, hooks the player's state callback to handlePlaybackState and prepares the
 * asset. That callback starts playback once the player reports READY, and it calls skipMain on
 * ENDED, which starts MainActivity from the current activity and finishes this one. A first back
 * press is swallowed, so the video cannot be left that way.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.media3.common.Player

import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.utils.ActivityUtils

import videodownloader.download.allhd.video.databinding.ActivitySplashBinding
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils
import videodownloader.download.allhd.video.mvi.view.weight.video.PlayerView

class SplashActivity : BaseActivity<ActivitySplashBinding>() {

    override val inflate: (LayoutInflater) -> ActivitySplashBinding = ActivitySplashBinding::inflate


    override fun init() {
        VolcanoUtils.pageShow("showType", "SplashActivity")
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val playerView = binding.player
        // The lambda passes this activity so that the companion function, which has no instance of
        // its own, can call the private skipMain.
        playerView.onPlaybackStateChanged = { playbackState ->
            handlePlaybackState(playerView, this, playbackState)
        }

        val videoUri = Uri.parse("asset:///intro.mp4")
        playerView.prepare(videoUri)
    }

    override fun setListeners() {
    }

    override fun onClick(v: View?) {
    }


    override fun onDestroy() {
        // Sets portrait orientation before the base class runs its own teardown.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    companion object {
        private fun handlePlaybackState(
            playerView: PlayerView,
            activity: SplashActivity,
            playbackState: Int
        ) {
            // Other states, such as idle or buffering, fall through with no action.
            when (playbackState) {
                // ready
                Player.STATE_READY -> {
                    playerView.play()
                }

                // ended
                Player.STATE_ENDED -> {
                    activity.skipMain()
                }
            }
        }
    }

    private fun skipMain() {
        val currentActivity: Context? = ActivityUtils.getCurrentActivity()
        currentActivity?.startActivity(Intent(currentActivity, MainActivity::class.java))
        finish()
    }

}
