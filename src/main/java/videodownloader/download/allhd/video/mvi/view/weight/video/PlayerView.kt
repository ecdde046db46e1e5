/*
 * Wraps a media3 PlayerView around its own ExoPlayer, optionally reading media through a
 * process-wide disk cache that the companion sets up. Each constructor builds the player, attaches
 * a listener that forwards player events to the nullable callback properties and to child
 * BaseVideoController views, hides the built-in controls, and posts a scan that finds those
 * children. While the player is playing, a coroutine on the host lifecycle scope reports the
 * position every 250 ms. The view observes the host lifecycle and releases the player when it is
 * destroyed. initCacheInApplication must run before any view is built for the cache to apply.
 */
package videodownloader.download.allhd.video.mvi.view.weight.video

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.melvitix.tools.base.BaseExtension
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("UnsafeOptInUsageError")
class PlayerView : androidx.media3.ui.PlayerView, DefaultLifecycleObserver {
    companion object {

        /**
         * Null until initCacheInApplication runs; constructors read it only while building the
         * player, so views created earlier play without the cache.
         */
        internal var cacheDataSourceFactory: CacheDataSource.Factory? = null

        /**
         * Call once per process: media3 allows one SimpleCache per folder, so a second call on the
         * same directory fails. Once the total cached size passes maxBytes, the least recently
         * used content is evicted.
         */
        fun initCacheInApplication(context: Context, maxBytes: Long) {
            val cache = SimpleCache(
                context.cacheDir.resolve("exo_player_cache"),
                LeastRecentlyUsedCacheEvictor(maxBytes),
                StandaloneDatabaseProvider(context)
            )
            // Cache misses are read through DefaultDataSource, which handles network, file and
            // content URIs, and the bytes read are written into the cache.
            cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(
                    DefaultDataSource.Factory(context)
                )
        }
    }

    /**
     * Lazy and nullable; when the context yields no lifecycle, no observer is added and onDestroy
     * never releases the player.
     */
    private val lifecycle by lazy {
        lifecycleOf()
    }

    /**
     * When this is null, the position loop is never launched, so onPlayerCurrentPosition and the
     * controllers get no position updates.
     */
    private val lifecycleScope by lazy {
        lifecycleScopeOf()
    }

    /**
     * Optional hooks set by the host; each listener method invokes its hook before notifying
     * controllers.
     */
    var onIsLoadingChanged: ((isLoading: Boolean) -> Unit)? = null
    var onIsPlayingChanged: ((isPlaying: Boolean) -> Unit)? = null
    var onPlaybackParametersChanged: ((playbackParameters: PlaybackParameters) -> Unit)? =
        null
    var onPlaybackStateChanged: ((playbackState: Int) -> Unit)? = null
    var onPlayerError: ((error: PlaybackException) -> Unit)? = null
    /**
     * Receives the position in milliseconds about every 250 ms while playing.
     */
    var onPlayerCurrentPosition: ((currentPosition: Long) -> Unit)? = null
    /**
     * Kept so each isPlaying change can cancel the running loop before starting another; without
     * it, pause/resume cycles would stack loops.
     */
    private var onPlayerCurrentPositionJob: Job? = null


    /**
     * The three constructors differ only in the super call; the bodies are identical, so a change
     * must be made in all three.
     */
    constructor(context: Context) : super(context) {
        lifecycle?.addObserver(this)

        val build = ExoPlayer.Builder(context)
        cacheDataSourceFactory?.let {
            build.setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(it)
            )
        }
        setPlayer(build.build())
        player.addListener(object : Player.Listener {

            override fun onIsLoadingChanged(isLoading: Boolean) {
                onIsLoadingChanged?.invoke(isLoading)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                onIsPlayingChanged?.invoke(isPlaying)
                // Cancelling first stops reporting on pause and ensures that, on resume, exactly
                // one loop runs.
                onPlayerCurrentPositionJob?.cancel()
                if (isPlaying) {
                    // Report the playback position every 250 ms while playing
                    onPlayerCurrentPositionJob = lifecycleScope?.launch {
                        // Ends only through cancellation, either from the next isPlaying change or
                        // when the lifecycle scope is cancelled on destroy.
                        while (true) {
                            onPlayerCurrentPosition?.invoke(player.currentPosition)
                            controllerViews.forEach {
                                it.onPlayerCurrentPosition(player.currentPosition)
                            }
                            delay(250)
                        }
                    }
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                onPlaybackParametersChanged?.invoke(playbackParameters)
            }

            // playbackState is one of the Player.STATE_* constants, passed to the hook and then to
            // each controller.
            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlaybackStateChanged?.invoke(playbackState)
                controllerViews.forEach {
                    it.onPlayStatusChangerListener(playbackState)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayerError?.invoke(error)
            }
        })
        // Turns off media3's built-in control overlay; the child controllers provide the UI
        // instead.
        useController = false
        setBackgroundColor(Color.BLACK)

        // Deferred with post because children declared in XML are added after the constructor
        // returns; scanning now would find none.
        this.post { initController() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        lifecycle?.addObserver(this)

        val build = ExoPlayer.Builder(context)
        cacheDataSourceFactory?.let {
            build.setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(it)
            )
        }
        setPlayer(build.build())
        player.addListener(object : Player.Listener {

            override fun onIsLoadingChanged(isLoading: Boolean) {
                onIsLoadingChanged?.invoke(isLoading)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                onIsPlayingChanged?.invoke(isPlaying)
                onPlayerCurrentPositionJob?.cancel()
                if (isPlaying) {
                    // Report the playback position every 250 ms while playing
                    onPlayerCurrentPositionJob = lifecycleScope?.launch {
                        while (true) {
                            onPlayerCurrentPosition?.invoke(player.currentPosition)
                            controllerViews.forEach {
                                it.onPlayerCurrentPosition(player.currentPosition)
                            }
                            delay(250)
                        }
                    }
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                onPlaybackParametersChanged?.invoke(playbackParameters)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlaybackStateChanged?.invoke(playbackState)
                controllerViews.forEach {
                    it.onPlayStatusChangerListener(playbackState)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayerError?.invoke(error)
            }
        })
        useController = false
        setBackgroundColor(Color.BLACK)

        this.post { initController() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        lifecycle?.addObserver(this)

        val build = ExoPlayer.Builder(context)
        cacheDataSourceFactory?.let {
            build.setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(it)
            )
        }
        setPlayer(build.build())
        player.addListener(object : Player.Listener {

            override fun onIsLoadingChanged(isLoading: Boolean) {
                onIsLoadingChanged?.invoke(isLoading)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                onIsPlayingChanged?.invoke(isPlaying)
                onPlayerCurrentPositionJob?.cancel()
                if (isPlaying) {
                    // Report the playback position every 250 ms while playing
                    onPlayerCurrentPositionJob = lifecycleScope?.launch {
                        while (true) {
                            onPlayerCurrentPosition?.invoke(player.currentPosition)
                            controllerViews.forEach {
                                it.onPlayerCurrentPosition(player.currentPosition)
                            }
                            delay(250)
                        }
                    }
                }
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                onPlaybackParametersChanged?.invoke(playbackParameters)
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                onPlaybackStateChanged?.invoke(playbackState)
                controllerViews.forEach {
                    it.onPlayStatusChangerListener(playbackState)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                onPlayerError?.invoke(error)
            }
        })
        useController = false
        setBackgroundColor(Color.BLACK)

        this.post { initController() }
    }

    /**
     * Scans only direct children. Clearing first keeps a repeated scan from registering a
     * controller twice. Each controller receives this view and is initialised before it joins the
     * list, so events reach only prepared controllers.
     */
    private fun initController() {
        controllerViews.clear()
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is BaseVideoController) {
                childAt.setPlayView(this)
                childAt.init()
                controllerViews.add(childAt)
            }
        }
    }

    /**
     * Replaces any current item and starts buffering; playback begins only once playWhenReady is
     * true, for example after play().
     */
    fun prepare(url: String) {
        val build = MediaItem.Builder()
            .setUri(url)
            .build()
        player.setMediaItem(build)
        player.prepare()
    }

    fun prepare(url: Uri) {
        val build = MediaItem.Builder()
            .setUri(url)
            .build()
        player.setMediaItem(build)
        player.prepare()
    }

    /**
     * Narrows the nullable super result; the constructors always set a player, but the call throws
     * if the player is later set to null.
     */
    override fun getPlayer(): Player {
        return super.getPlayer()!!
    }

    /**
     * After release the ExoPlayer cannot be reused, so this view cannot play again once its host
     * is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    fun release() {
        player.release()
    }

    fun stop() {
        player.stop()
    }

    /**
     * Controllers are notified here directly, in addition to the onIsPlayingChanged event the
     * player emits.
     */
    fun pause() {
        player.pause()
        controllerViews.forEach {
            it.onPause()
        }
    }

    /**
     * Controllers get onPlay immediately, even if the player is still buffering and not yet
     * playing.
     */
    fun play() {
        player.play()
        controllerViews.forEach {
            it.onPlay()
        }
    }


    fun getPlayWhenReady(): Boolean {
        return player.playWhenReady
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        player.playWhenReady = playWhenReady
    }

    fun getCurrentPosition(): Long {
        return player.currentPosition
    }

    /**
     * Returns C.TIME_UNSET while the duration is not yet known, for example before preparation
     * finishes.
     */
    fun getDuration(): Long {
        return player.duration
    }

    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    fun isLoading(): Boolean {
        return player.isLoading
    }

    fun getRepeatMode(): Int {
        return player.repeatMode
    }

    /**
     * Takes a Player.REPEAT_MODE_* constant, e.g. REPEAT_MODE_ONE to loop the current item.
     */
    fun setRepeatMode(repeatMode: Int) {
        player.repeatMode = repeatMode
    }

    /**
     * Filled only by initController, so events that fire before the posted scan runs reach no
     * controller.
     */
    internal val controllerViews = mutableListOf<BaseVideoController>()


    private fun lifecycleScopeOf(): LifecycleCoroutineScope? = lifecycle?.coroutineScope
    /**
     * Uses BaseExtension's getLifecycle on the view's context; the result may be null.
     */
    private fun lifecycleOf(): Lifecycle? = with(BaseExtension) { this@PlayerView.context.getLifecycle() }
}
