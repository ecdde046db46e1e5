package videodownloader.download.allhd.video.mvi.view.weight.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A control layer placed as a direct child of PlayerView. PlayerView hands itself over with
 * setPlayView, calls init once, and then reports position, playback state, pause and play.
 */
open class BaseVideoController : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    protected var playerView: PlayerView? = null

    fun setPlayView(playerView: PlayerView) {
        this.playerView = playerView
    }

    open fun init() {}

    open fun onPlayerCurrentPosition(currentPosition: Long) {}

    open fun onPlayStatusChangerListener(playbackState: Int) {}

    open fun onPause() {}

    open fun onPlay() {}
}
