/*
 * Shows photos full screen in a horizontal, snapping RecyclerView and lets the user drag a photo
 * down to dismiss it. It is started through startActivity, which keeps the opener view weakly in
 * the companion. All touches pass through dispatchTouchEvent to a gesture detector, which locks a
 * drag to horizontal paging or vertical dismissal. The drag and snap state is mirrored into
 * PhotoConst. Content stays hidden until a PHOTO_OPEN_END event arrives.
 */
package com.melvitix.tools.widget.photo

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.melvitix.tools.R
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.databinding.ActivityPhotoBinding
import com.melvitix.tools.databinding.ItemPhotoBinding
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventCode
import com.melvitix.tools.utils.ActivityUtils

import java.lang.ref.WeakReference

import kotlin.math.max

class Photo2Activity: BaseActivity<ActivityPhotoBinding>() {

    /**
     * Drag lock: -1 undecided, 0 horizontal, 1 vertical dismissal drag.
     */
    private var direction = -1
    private var isMultiTouch = false
    /**
     * Photo on the snapped page; its scale decides whether drags and taps act on the pager.
     */
    private var photoView: PhotoView? = null
    private var gestureDetectorCompat: GestureDetectorCompat? = null

    override val inflate: (LayoutInflater) -> ActivityPhotoBinding
        get() = ActivityPhotoBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super so the fade animation applies to this opening.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        super.onCreate(savedInstanceState)
    }

    companion object {

        /**
         * Weak, so the static field does not keep the opener view alive; it is cleared in
         * onDestroy.
         */
        var photoOpenView: WeakReference<PhotoOpenView>? = null

        /**
         * Nothing starts if ActivityUtils has no current activity.
         */
        fun startActivity(view: PhotoOpenView) {
            photoOpenView = WeakReference(view)
            ActivityUtils.getCurrentActivity()?.apply {
                val intent = Intent(this, Photo2Activity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Stays invisible until onEvent receives PHOTO_OPEN_END.
        binding.cl.alpha = 0f

        // With no photos, init stops here and the gesture detector is never created.
        val photos = PhotoConst.photos ?: return

        val adapter = Photo2Adapter(activity)
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rv.isNestedScrollingEnabled = false
        binding.rv.layoutManager = manager
        binding.rv.adapter = adapter

        val helper = PagerSnapHelper()
        helper.attachToRecyclerView(binding.rv)

        adapter.set(photos)

        binding.rv.scrollToPosition(PhotoConst.position)

        binding.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling settles, the snapped child gives the new position and its
                // PhotoView.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val view = helper.findSnapView(manager)
                    if (view != null) {
                        PhotoConst.position = binding.rv.getChildAdapterPosition(view)
                        val binding = ItemPhotoBinding.bind(view)
                        photoView = binding.iv
                    }
                }
            }
        })

        // Covers the first display: the current page's view is recorded once its image loads,
        // before any scroll has settled.
        adapter.onGlideListener = object : Photo2Adapter.OnGlideListener {
            override fun onResourceReady(view: PhotoView, position: Int) {
                if (PhotoConst.position == position) {
                    photoView = view
                }
            }
        }

        gestureDetectorCompat = GestureDetectorCompat(
            activity,
            object : GestureDetector.SimpleOnGestureListener() {

                override fun onDown(e: MotionEvent): Boolean {
                    // Stops a running spring-back so a new drag starts from the current offset.
                    binding.rv.animate().cancel()
                    return true
                }

                override fun onScroll(
                    e1: MotionEvent?, e2: MotionEvent,
                    distanceX: Float, distanceY: Float
                ): Boolean {
                    // Pager drags only happen at scale 1; a null photoView also fails this check.
                    if (photoView?.scale != 1f) {
                        return super.onScroll(e1, e2, distanceX, distanceY)
                    }
                    val movedX = Math.abs(e2.x - (e1?.x ?: 0f))
                    val movedY = Math.abs(e2.y - (e1?.y ?: 0f))
                    if (direction == -1) {
                        // The drag locks once it moves more than 8 px. A mainly vertical drag
                        // turns off photo zoom for its duration.
                        if (max(movedX, movedY) > 8) {
                            direction = if (movedX > movedY) 0 else {
                                photoView?.scaleEnable = false
                                1
                            }
                        }
                    } else if (direction == 1) {
                        val translationX = e2.x - (e1?.x ?: 0f)
                        val translationY = e2.y - (e1?.y ?: 0f)
                        binding.rv.translationX = translationX
                        binding.rv.translationY = translationY

                        PhotoConst.translationX = translationX
                        PhotoConst.translationY = translationY

                        // Example: with rv height 1000, dragging down 250 gives scale 0.75 and
                        // backdrop alpha 0.5; at 500 the alpha hits 0.
                        if (translationY > 0) {
                            //图片缩放，记录缩放值
                            val s = 1 - translationY / binding.rv.height
                            var a = 1 - translationY / (binding.rv.height / 2f)
                            if (a < 0f) a = 0f
                            binding.rv.scaleX = s
                            binding.rv.scaleY = s

                            PhotoConst.scale = s

                            binding.v.alpha = a

                            PhotoConst.alpha = a
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Taps only close when the photo is not zoomed; closing animates the opener
                    // first and then finishes.
                    if (photoView?.scale == 1f) {
                        photoOpenView?.get()?.close(object : PhotoOpenView.OnCloseCompletedListener {
                            override fun completed() {
                                finish()
                            }
                        })
                    }
                    return super.onSingleTapConfirmed(e)
                }
            }
        )
    }

    override fun setListeners() {

    }

    override fun onDestroy() {
        super.onDestroy()
        photoOpenView = null
    }

    override fun finish() {
        // Hides content at once so it does not show during the exit fade.
        binding.cl.alpha = 0f
        super.finish()
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
    }

    override fun onClick(v: View?) {

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.actionMasked) {
            MotionEvent.ACTION_POINTER_DOWN -> isMultiTouch = true
            MotionEvent.ACTION_POINTER_UP -> isMultiTouch = false
        }
        // While a second finger is down, the detector is skipped so pinch events reach the views
        // unchanged.
        if (isMultiTouch) {
            return super.dispatchTouchEvent(ev)
        }
        val result = ev?.let { gestureDetectorCompat?.onTouchEvent(it) }
        // During a vertical drag, no events are dispatched to children; returning false consumes
        // none of them either.
        if (direction == 1) {
            if (ev != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)) {
                // Releasing more than an eighth of the height down closes, for example more than
                // 125 px when the height is 1000. Anything less springs back.
                if (ev.action == MotionEvent.ACTION_UP && binding.rv.translationY > binding.rv.height / 8f) {
                    photoOpenView?.get()?.close(object : PhotoOpenView.OnCloseCompletedListener {
                        override fun completed() {
                            finish()
                        }
                    })
                } else {
                    binding.rv.animate()
                        .translationX(0f)
                        .translationY(0f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setUpdateListener {
                            // Keeps PhotoConst in step with each frame of the spring-back.
                            PhotoConst.translationX = binding.rv.translationX
                            PhotoConst.translationY = binding.rv.translationY
                            PhotoConst.scale = binding.rv.scaleX
                            PhotoConst.alpha = binding.v.alpha
                        }
                        .start()
                    binding.v.animate().alpha(1f).start()
                }
                direction = -1
                photoView?.scaleEnable = true
            }
            return false
        }
        // Ends any horizontal or undecided lock at the end of the gesture.
        if (ev != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)) {
            direction = -1
            photoView?.scaleEnable = true
        }
        return super.dispatchTouchEvent(ev) || result == true
    }

    override fun onEvent(event: BaseEvent<Any>) {
        if (event.code == EventCode.PHOTO_OPEN_END) {
            binding.cl.alpha = 1f
            // The content is shown first, and end is called on the opener 100 ms later.
            binding.cl.postDelayed({ photoOpenView?.get()?.end() }, 100)
        }
    }
}
