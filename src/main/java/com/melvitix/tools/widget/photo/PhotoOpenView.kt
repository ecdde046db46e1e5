/*
 * Animates a photo between a thumbnail on screen and a fitted, full-view position, painting it
 * over a black backdrop whose opacity follows the animation. open() and close() fill end geometry
 * (photo fitted to this view) and start geometry (photo over the thumbnail that GetViewListener
 * returns), then run a ValueAnimator between them. Each animator frame writes the current values,
 * rebuilds the draw matrix and the cropped bitmap, and invalidates so onDraw paints them.
 * PhotoConst holds the photo list, the index and the zoom, offset and alpha that close() starts
 * from. The view must be measured before open or close, and close reads what open stored in
 * PhotoConst.
 */
package com.melvitix.tools.widget.photo

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventCode
import com.melvitix.tools.event.EventUtils

class PhotoOpenView : View {

    constructor(context: Context?) : super(context) { init() }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { init() }

    /**
     * Read when open or close builds its animator, so a change affects only animations started
     * afterwards.
     */
    var duration = 300L
    /**
     * While true, onDraw paints the backdrop and photo, and onTouchEvent consumes every touch.
     */
    private var isRunning = false
    /**
     * Set in onMeasure; open and close divide by these, so with zero sizes the fitted geometry is
     * not finite.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    private var vaOpen: ValueAnimator? = null
    private var vaClose: ValueAnimator? = null
    /**
     * Only FIT_CENTER and CENTER_CROP compute start geometry and a crop; other values keep
     * whatever start fields and canvasBitmap earlier calls left.
     */
    var scaleType = ImageView.ScaleType.CENTER_CROP
    /**
     * The source photo after scale(); endW and endH are its pixel size.
     */
    private var bitmap: Bitmap? = null
    /**
     * The bitmap onDraw paints: the source itself for FIT_CENTER, or a centred crop of it for
     * CENTER_CROP.
     */
    private var canvasBitmap: Bitmap? = null

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Scale is applied before translation, so currentX and currentY are the top-left of the scaled
     * bitmap in this view.
     */
    private var mMatrix = Matrix()

    interface GetViewListener {
        fun getView(index: Int): View?
    }

    var getViewListener: GetViewListener? = null

    private var view: View? = null

    /**
     * Backdrop opacity from 0 to 1, turned into a paint alpha of 0 to 255 in onDraw.
     */
    private var bAlpha = 0f
    private var bRadius = 0f
    private var currentS = 0f
    /**
     * Per-frame values from the running animator; currentW and currentH are used only for the
     * aspect ratio of the crop.
     */
    private var currentX = 0f
    private var currentY = 0f
    private var currentW = 0
    private var currentH = 0

    /**
     * Geometry of the photo fitted inside this view; endW and endH are the bitmap size, not a
     * screen size.
     */
    private var endS = 0f
    private var endX = 0f
    private var endY = 0f
    private var endW = 0
    private var endH = 0

    /**
     * Geometry of the photo as it lies over the thumbnail; startW and startH are the visible
     * thumbnail rectangle.
     */
    private var startS = 0f
    private var startX = 0f
    private var startY = 0f
    private var startW = 0
    private var startH = 0

    /**
     * Set in init, so the anonymous animator listener in open can pass this view to
     * Photo2Activity, where `this` means the listener.
     */
    private lateinit var photoOpenView: PhotoOpenView
    private var radius: Float = 0f

    /**
     * Fills the start fields from the thumbnail's screen position and size; it needs endW and endH
     * first, since every scale here is relative to the bitmap size.
     */
    private fun getLocationOnScreen(ratioBitmap: Float) {
        view?.also { v ->
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val scaleViewWidth = v.width
            val scaleViewHeight = v.height
            val ratioView = scaleViewWidth * 1f / scaleViewHeight

            when(scaleType) {
                ImageView.ScaleType.FIT_CENTER -> {
                    if(ratioBitmap > ratioView) {
                        // Photo wider than the thumbnail: e.g. a 200x200 thumbnail and a 1000x500
                        // photo give fitScale 0.2, startH 100, and startY 50 below the thumbnail
                        // top.
                        val fitScale = scaleViewWidth * 1f / endW
                        startW = scaleViewWidth
                        startH = (endH * fitScale).toInt()
                        startX = location[0] * 1f
                        startY = location[1] * 1f + (scaleViewHeight - startH) / 2f
                        startS = startW * 1f / endW
                    } else {
                        val fitScale = scaleViewHeight * 1f / endH
                        startW = (endW * fitScale).toInt()
                        startH = scaleViewHeight
                        startX = location[0] * 1f + (scaleViewWidth - startW) / 2f
                        startY = location[1] * 1f
                        startS = startH * 1f / endH
                    }
                }
                ImageView.ScaleType.CENTER_CROP -> {
                    startX = location[0] * 1f
                    startY = location[1] * 1f
                    startW = scaleViewWidth
                    startH = scaleViewHeight
                    // The scale makes the photo cover the thumbnail: a 1000x500 photo (ratio 2) on
                    // a 200x200 thumbnail (ratio 1) gives 200/500 = 0.4, a 400x200 image that
                    // initBitmap crops to the square.
                    startS = if(ratioBitmap < ratioView) startW * 1f / endW else startH * 1f / endH
                }
                else -> {}
            }
        }
    }

    private fun init() {
        photoOpenView = this
        paint.color = Color.BLACK
    }

    // Crops the bitmap to the current aspect ratio and recycles the previous crop.
    private fun initBitmap(ratio: Float) {
        val toRecycle = when(scaleType) {
            ImageView.ScaleType.FIT_CENTER -> {
                canvasBitmap = bitmap
                null
            }
            ImageView.ScaleType.CENTER_CROP -> {
                bitmap?.let {
                    val ratioBitmap = endW * 1f / endH
                    val oldBitmap = canvasBitmap
                    // E.g. a 1000x500 photo at ratio 1 takes the else branch: newWidth 500, cut
                    // from x 250, giving a 500x500 centre square.
                    val newBitmap = if(ratioBitmap < ratio) {
                        val newHeight = endW / ratio
                        Bitmap.createBitmap(
                            it,
                            0,
                            ((endH - newHeight) / 2f).toInt(),
                            endW,
                            newHeight.toInt()
                        )
                    }  else {
                        val newWidth = endH * ratio
                        Bitmap.createBitmap(
                            it,
                            ((endW - newWidth) / 2f).toInt(),
                            0,
                            newWidth.toInt(),
                            endH
                        )
                    }
                    canvasBitmap = newBitmap
                    oldBitmap
                }
            }
            else -> null
        }
        // Recycling happens only after canvasBitmap points at the new crop, so onDraw never
        // receives the recycled one. A crop of the whole photo is the photo itself, which is
        // neither recycled nor, when it is the new crop, dropped.
        toRecycle?.takeIf { it !== bitmap && it !== canvasBitmap }?.recycle()
    }

    /**
     * Returns a filtered, downscaled copy when CaptureUtils.getScale gives a factor below 1, and
     * otherwise the same bitmap; null passes through.
     */
    private fun scale(bitmap: Bitmap?): Bitmap? {
        bitmap?.also { b ->
            val scale = CaptureUtils.getScale(Size(b.width, b.height), Size(viewWidth, viewHeight))
            if (scale < 1f) {
                val scaleMatrix = Matrix()
                scaleMatrix.postScale(scale, scale)
                return Bitmap.createBitmap(b, 0, 0, b.width, b.height, scaleMatrix, true)
            }
        }
        return bitmap
    }

    /**
     * Plays open in reverse, starting from the zoom and offset left in PhotoConst and ending on
     * the thumbnail at PhotoConst.position.
     */
    fun close(listener: OnCloseCompletedListener) {
        val index = PhotoConst.position
        val photoList = PhotoConst.photos
        if(photoList != null) {
            val b = scale(photoList[index].bitmap)
            val v = getViewListener?.getView(index)
            view = v
            if (b != null && v != null) {
                bitmap = b
                endW = b.width
                endH = b.height
                val scaleViewWidth = viewWidth
                val scaleViewHeight = viewHeight
                val ratioView = scaleViewWidth * 1f / scaleViewHeight
                val ratioBitmap = endW * 1f / endH
                // With a 1080x1920 view, a 1000x500 photo and PhotoConst.scale 1, endS is 1.08,
                // endX 0 and endY (1920 - 540) / 2 = 690.
                if (ratioView < ratioBitmap) {
                    endS = scaleViewWidth * 1f / endW
                    endX = (scaleViewWidth - scaleViewWidth * PhotoConst.scale) / 2f
                    endY = (viewHeight - endH * endS * PhotoConst.scale) / 2f
                } else {
                    endS = scaleViewHeight * 1f / endH
                    endX = (scaleViewWidth - endW * endS * PhotoConst.scale) / 2f
                    endY = (viewHeight - viewHeight * PhotoConst.scale) / 2f
                }
                // The offsets above already centre the photo at the zoomed size, so multiplying
                // endS here and adding the stored translation reproduces the image as it was last
                // shown.
                endS *= PhotoConst.scale
                endX += PhotoConst.translationX
                endY += PhotoConst.translationY

                // Runs after endW and endH are set, since the start scale is derived from them.
                getLocationOnScreen(ratioBitmap)

                // Seeds the current values and draws once so the first frame matches the zoomed
                // image before the animator ticks.
                bAlpha =  PhotoConst.alpha
                currentS = endS
                currentX = endX
                currentY = endY
                currentW = endW
                currentH = endH
                mMatrix.reset()
                mMatrix.postScale(currentS, currentS)
                mMatrix.postTranslate(currentX, currentY)
                // The ratio here is the photo's own, so the CENTER_CROP crop covers the whole
                // photo.
                initBitmap(currentW * 1f / currentH)
                invalidate()

                vaClose = ValueAnimator().apply { this.duration = this@PhotoOpenView.duration }
                vaClose?.interpolator = DecelerateInterpolator()
                val sHolder = PropertyValuesHolder.ofFloat(PROPERTY_SCALE, endS, startS)
                val xHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANX, endX, startX)
                val yHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANY, endY, startY)
                val widthHolder = PropertyValuesHolder.ofInt(PROPERTY_WIDTH, endW, startW)
                val heightHolder = PropertyValuesHolder.ofInt(PROPERTY_HEIGHT, endH, startH)
                // The backdrop fades from the alpha in PhotoConst to transparent.
                val alphaHolder = PropertyValuesHolder.ofFloat(PROPERTY_ALPHA, bAlpha, 0f)
                val radiusHolder = PropertyValuesHolder.ofFloat(PROPERTY_RADIUS, 0f, radius)
                vaClose?.setValues(
                    sHolder,
                    xHolder,
                    yHolder,
                    widthHolder,
                    heightHolder,
                    alphaHolder,
                    radiusHolder
                )
                vaClose?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        closeAnimatorUpdate(animation)
                    }
                })
                vaClose?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isRunning = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        isRunning = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isRunning = false
                    }

                    override fun onAnimationRepeat(animation: Animator) { }
                })
                vaClose?.start()
            }
        }
        // Runs right after the animator starts, or at once when no bitmap or thumbnail view was
        // found, not when the animation ends.
        listener.completed()
    }

    /**
     * Reads every animated value by its key, rebuilds the matrix and crop, and requests a redraw.
     */
    private fun closeAnimatorUpdate(animation: ValueAnimator) {
        currentS = animation.getAnimatedValue(PROPERTY_SCALE) as Float
        currentX = animation.getAnimatedValue(PROPERTY_TRANX) as Float
        currentY = animation.getAnimatedValue(PROPERTY_TRANY) as Float
        currentW = animation.getAnimatedValue(PROPERTY_WIDTH) as Int
        currentH = animation.getAnimatedValue(PROPERTY_HEIGHT) as Int
        bAlpha = animation.getAnimatedValue(PROPERTY_ALPHA) as Float
        bRadius = animation.getAnimatedValue(PROPERTY_RADIUS) as Float
        // Writes the backdrop alpha back to the shared PhotoConst on each frame.
        PhotoConst.alpha = bAlpha
        mMatrix.reset()
        mMatrix.postScale(currentS, currentS)
        mMatrix.postTranslate(currentX, currentY)
        // For CENTER_CROP this cuts a new bitmap from the source on every frame as the aspect
        // ratio moves toward the thumbnail.
        initBitmap(currentW * 1f / currentH)
        invalidate()
    }

    /**
     * Clears isRunning so the next draw paints nothing and touches reach the default handling
     * again.
     */
    fun end() {
        isRunning = false
        invalidate()
    }

    /**
     * The backdrop fills the measured size at bAlpha; the bitmap is then drawn opaque through
     * mMatrix.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isRunning) {
            paint.alpha = (255 * bAlpha).toInt()
            canvas.drawRect(0f, 0f, viewWidth * 1f, viewHeight * 1f, paint)
            canvasBitmap?.also {
                // The paint is shared, so its alpha is reset from the backdrop value before the
                // bitmap is drawn.
                paint.alpha = 255
                canvas.drawBitmap(it, mMatrix, paint)
            }
        }
    }

    /**
     * Takes the spec sizes as given, whatever the measure mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if(isRunning) true else super.onTouchEvent(event)
    }

    /**
     * Stores the corner radius animated by the open and close animators, then opens.
     */
    fun open(
        photos: List<Photo2<Any>>,
        position: Int,
        getViewListener: GetViewListener,
        radius: Float,
    ) {
        this.radius = radius
        open(photos, position, getViewListener)
    }

    /**
     * Stores the listener for later close calls as well.
     */
    fun open(photos: List<Photo2<Any>>, position: Int, getViewListener: GetViewListener) {
        this.getViewListener = getViewListener
        open(photos, position)
    }

    /**
     * Overwrites PhotoConst first, so the list and index are stored even when no animation starts;
     * an index outside the list throws.
     */
    fun open(photos: List<Photo2<Any>>, position: Int) {
        PhotoConst.reset()
        PhotoConst.photos = photos
        PhotoConst.position = position
        val b = scale(photos[position].bitmap)
        val v = getViewListener?.getView(position)
        view = v
        if (b != null && v != null) {
            bitmap = b
            endW = b.width
            endH = b.height
            val scaleViewWidth = viewWidth
            val scaleViewHeight = viewHeight
            val ratioView = scaleViewWidth * 1f / scaleViewHeight
            val ratioBitmap = endW * 1f / endH
            // Same fit as in close without zoom: a 1000x500 photo in a 1080x1920 view gives endS
            // 1.08, endX 0, endY 690.
            if (ratioView < ratioBitmap) {
                endS = scaleViewWidth * 1f / endW
                endX = 0f
                endY = (scaleViewHeight - endH * endS) / 2f
            } else {
                endS = scaleViewHeight * 1f / endH
                endX = (scaleViewWidth - endW * endS) / 2f
                endY = 0f
            }

            getLocationOnScreen(ratioBitmap)

            // The backdrop starts transparent and fades in to opaque.
            bAlpha = 0f
            vaOpen = ValueAnimator().apply { this.duration = this@PhotoOpenView.duration }
            vaOpen?.interpolator = DecelerateInterpolator()
            val sHolder = PropertyValuesHolder.ofFloat(PROPERTY_SCALE, startS, endS)
            val xHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANX, startX, endX)
            val yHolder = PropertyValuesHolder.ofFloat(PROPERTY_TRANY, startY, endY)
            val widthHolder = PropertyValuesHolder.ofInt(PROPERTY_WIDTH, startW, endW)
            val heightHolder = PropertyValuesHolder.ofInt(PROPERTY_HEIGHT, startH, endH)
            val alphaHolder = PropertyValuesHolder.ofFloat(PROPERTY_ALPHA, bAlpha, 1f)
            val radiusHolder = PropertyValuesHolder.ofFloat(PROPERTY_RADIUS, radius, 0f)
            vaOpen?.setValues(
                sHolder,
                xHolder,
                yHolder,
                widthHolder,
                heightHolder,
                alphaHolder,
                radiusHolder
            )
            vaOpen?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    openAnimatorUpdate(animation)
                }
            })
            vaOpen?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Photo2Activity receives this view on the first frame of the animation.
                    Photo2Activity.startActivity(photoOpenView)
                    isRunning = true
                }

                // isRunning stays true after the open finishes, so the last frame keeps drawing
                // and touches stay consumed until end() or a cancel.
                override fun onAnimationEnd(animation: Animator) {
                    EventUtils.post(BaseEvent<Any>(EventCode.PHOTO_OPEN_END))
                }

                override fun onAnimationCancel(animation: Animator) {
                    isRunning = false
                }

                override fun onAnimationRepeat(animation: Animator) { }
            })
            vaOpen?.start()
        }
    }

    /**
     * Same per-frame steps as closeAnimatorUpdate, driven by vaOpen.
     */
    private fun openAnimatorUpdate(animation: ValueAnimator) {
        currentS = animation.getAnimatedValue(PROPERTY_SCALE) as Float
        currentX = animation.getAnimatedValue(PROPERTY_TRANX) as Float
        currentY = animation.getAnimatedValue(PROPERTY_TRANY) as Float
        currentW = animation.getAnimatedValue(PROPERTY_WIDTH) as Int
        currentH = animation.getAnimatedValue(PROPERTY_HEIGHT) as Int
        bAlpha = animation.getAnimatedValue(PROPERTY_ALPHA) as Float
        bRadius = animation.getAnimatedValue(PROPERTY_RADIUS) as Float
        PhotoConst.alpha = bAlpha
        mMatrix.reset()
        mMatrix.postScale(currentS, currentS)
        mMatrix.postTranslate(currentX, currentY)
        initBitmap(currentW * 1f / currentH)
        invalidate()
    }

    /**
     * Called by close once its animator has started, or at once when nothing could be animated.
     */
    interface OnCloseCompletedListener {
        fun completed()
    }

    /**
     * Keys shared by the PropertyValuesHolders and the getAnimatedValue casts; the Float or Int
     * type of each must match on both sides.
     */
    companion object {
        private const val PROPERTY_SCALE = "scale"
        private const val PROPERTY_TRANX = "tranX"
        private const val PROPERTY_TRANY = "tranY"
        private const val PROPERTY_WIDTH = "width"
        private const val PROPERTY_HEIGHT = "height"
        private const val PROPERTY_ALPHA = "alpha"
        private const val PROPERTY_RADIUS = "radius"
    }
}
