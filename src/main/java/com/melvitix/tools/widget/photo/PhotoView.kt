/*
 * Displays an image that can be pinched or double-tapped between 1x and 2x zoom, and dragged or
 * flung within bounds. On the first measure after an image with a positive size is set, it
 * computes a base fit (baseS, baseX, baseY) that centres the whole image in the view. Zoom and pan
 * are kept as scaleFactor and translateX/translateY on top of that fit. Each touch goes through
 * dispatchTouchEvent to a gesture detector and a scale detector; their callbacks and the two
 * animators change that state and call preInvalidate, which clamps the offsets to the bounds from
 * initBorder and rebuilds the image matrix.
 */
package com.melvitix.tools.widget.photo

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs

class PhotoView : AppCompatImageView {

    companion object {

        /**
         * These property names tie each PropertyValuesHolder set in scale and fling to the
         * getAnimatedValue lookups in the update listeners.
         */
        private const val PROPERTY_SCALE = "scale"

        private const val PROPERTY_TRANX = "tranX"

        private const val PROPERTY_TRANY = "tranY"
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private var gestureDetectorCompat: GestureDetectorCompat? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    var onEventListener: OnEventListener? = null

    private var viewWidth = 0
    private var viewHeight = 0
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Holds the ACTION_DOWN x and the first nonzero horizontal move away from it;
     * dispatchTouchEvent uses the sign to tell a right swipe from a left one.
     */
    private var downX = 0F
    private var mDistanceX = 0F
    /**
     * Base fit from onMeasure: baseS maps image pixels to view pixels at zoom 1, and baseX/baseY
     * offset the fitted image so it is centred.
     */
    private var baseX = 0F
    private var baseY = 0F
    private var baseS = 0F
    /**
     * Pan offset in view pixels, added to baseX/baseY; proofread keeps it between right and left,
     * and between bottom and top.
     */
    private var translateX = 0F
    private var translateY = 0F
    /**
     * Pan bounds from initBorder, where left and top are the largest allowed offsets and right and
     * bottom the smallest; they stay 0 until the first pinch or scale animation.
     */
    private var left = 0F
    private var top = 0F
    private var right = 0F
    private var bottom = 0F
    /**
     * Gesture focus relative to baseX/baseY, which scale uses to pick the end offsets.
     */
    private var touchX = 0F
    private var touchY = 0F
    /**
     * True after a second pointer goes down and until a pointer goes up; while it is true, a drag
     * never releases the parent.
     */
    private var isMultiTouch = false
    /**
     * Cleared by setImageDrawable so that onMeasure recomputes the base fit for the new image.
     */
    private var isMeasure = false
    /**
     * Set while a pinch runs (if scaling was enabled when it began) and while the scale animator
     * runs.
     */
    private var isScaling = false
    private var mMatrix = Matrix()
    private var translateAnimator: ValueAnimator? = null
    private var scaleAnimator: ValueAnimator? = null
    /**
     * Zoom range for pinch and double tap; 1 is the base fit and 2 is twice its size.
     */
    private val minScaleFactor = 1F
    private val maxScaleFactor = 2F
    private var scaleFactor = minScaleFactor
    val scale: Float
        get() = scaleFactor
    /**
     * When false, pinch and double tap leave the zoom alone, but dragging and flinging still pan.
     */
    var scaleEnable = true
    /**
     * Passed to parent.requestDisallowInterceptTouchEvent on every event; it starts each gesture
     * true and, once a drag turns it false, stays false until ACTION_UP or ACTION_CANCEL.
     */
    private var disallowIntercept = true


    /**
     * Animates both velocities down to zero over max(|vx|, |vy|) / 2 ms, so velocities 3000 and
     * -800 px/s give 1500 ms; the distance travelled depends on how many updates the animator
     * delivers.
     */
    private fun fling(velocityX: Float, velocityY: Float) {
        val propertyTranX = PropertyValuesHolder.ofFloat(
            PROPERTY_TRANX,
            velocityX,
            0F
        )
        val propertyTranY = PropertyValuesHolder.ofFloat(
            PROPERTY_TRANY,
            velocityY,
            0F
        )
        translateAnimator?.setValues(propertyTranX, propertyTranY)
        translateAnimator?.duration =
            abs(velocityX).coerceAtLeast(abs(velocityY)).toLong() / 2
        translateAnimator?.start()
    }

    private fun init(context: Context) {
        // The MATRIX scale type makes the ImageView draw through imageMatrix, which onMeasure and
        // preInvalidate set.
        scaleType = ScaleType.MATRIX
        scaleFactor = minScaleFactor
        gestureDetectorCompat = GestureDetectorCompat(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // distanceX/Y are the previous position minus the current one, so subtracting
                    // them makes the image follow the finger; the listener hears the raw scroll
                    // first.
                    onEventListener?.onScroll(e1, e2, distanceX, distanceY)
                    translateX -= distanceX
                    translateY -= distanceY
                    preInvalidate()
                    invalidate()
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    onEventListener?.onFling(e1, e2, velocityX, velocityY)
                    fling(velocityX, velocityY)
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                // Cancelling here stops a running fling as soon as a finger lands; returning true
                // marks ACTION_DOWN as handled, so the rest of the gesture keeps arriving.
                override fun onDown(e: MotionEvent): Boolean {
                    translateAnimator?.cancel()
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    touchX = e.x - baseX
                    touchY = e.y - baseY
                    // A double tap toggles between min and max scale, while scaling is enabled.
                    if (scaleEnable) {
                        if (scaleFactor > minScaleFactor) {
                            scale(scaleFactor, minScaleFactor)
                        } else {
                            scale(scaleFactor, maxScaleFactor)
                        }
                    }
                    return super.onDoubleTap(e)
                }

                // GestureDetector fires this only after it has ruled out a double tap.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    onEventListener?.onSingleTapConfirmed(e)
                    return super.onSingleTapConfirmed(e)
                }
            })
        scaleGestureDetector = ScaleGestureDetector(
            context,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    if (scaleEnable) {
                        val old = scaleFactor
                        // The pinch ratio multiplies the current zoom, which is then clamped to
                        // 1..2 before the bounds are recomputed for the new size.
                        scaleFactor *= detector.scaleFactor
                        scaleFactor = scaleFactor.coerceAtLeast(minScaleFactor)
                            .coerceAtMost(maxScaleFactor)
                        initBorder()
                        touchX = detector.focusX - baseX
                        touchY = detector.focusY - baseY
                        // Shifts the offset by the focus distance times the zoom change: with the
                        // focus 540 px right of baseX and zoom going from 1 to 1.1, dx = -54, so
                        // from offset 0 the point under the focus (scaled to 594) stays at 540.
                        val dx = touchX * (old - scaleFactor)
                        val dy = touchY * (old - scaleFactor)
                        translateX += dx
                        translateY += dy
                        preInvalidate()
                        invalidate()
                    }
                    // Returning true makes the detector measure the next factor from the current
                    // span, so each call applies only the change since the last one.
                    return true
                }

                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    if (scaleEnable) {
                        isScaling = true
                    }
                    return super.onScaleBegin(detector)
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    super.onScaleEnd(detector)
                    if (scaleEnable) {
                        isScaling = false
                    }
                }
            })
        //初始化缩放动画
        scaleAnimator = ValueAnimator()
        scaleAnimator?.interpolator = DecelerateInterpolator()
        // Each frame sets the zoom first, then the bounds for that zoom, then the offsets, so
        // preInvalidate clamps the offsets against the bounds of the current zoom.
        scaleAnimator?.addUpdateListener { animation ->
            scaleFactor = animation.getAnimatedValue(PROPERTY_SCALE) as Float
            initBorder()
            translateX = animation.getAnimatedValue(PROPERTY_TRANX) as Float
            translateY = animation.getAnimatedValue(PROPERTY_TRANY) as Float
            preInvalidate()
            invalidate()
        }
        scaleAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                isScaling = false
            }

            override fun onAnimationCancel(animation: Animator) {
                isScaling = false
            }

            override fun onAnimationStart(animation: Animator) {
                isScaling = true
            }
        })
        //初始化平移动画
        translateAnimator = ValueAnimator()
        translateAnimator?.interpolator = DecelerateInterpolator(1F)
        translateAnimator?.addUpdateListener { animation ->
            val tranX = animation.getAnimatedValue(PROPERTY_TRANX) as Float
            val tranY = animation.getAnimatedValue(PROPERTY_TRANY) as Float
            // Each update adds one sixtieth of the current velocity, so 3000 px/s adds 50 px;
            // preInvalidate clamps the result, so the image stops at an edge while the animation
            // runs on.
            translateX += tranX / 60
            translateY += tranY / 60
            preInvalidate()
            invalidate()
        }
    }

    /**
     * 初始化边界值
     */
    private fun initBorder() {
        //计算X轴方向边界
        val imageRealWidth = (imageWidth * baseS)
        // If the zoomed image is narrower than the view, both bounds hold it centred; otherwise
        // left stops its left edge at the view's left and right stops its right edge at the view's
        // right. For example, view width 1080, fitted width 1080, baseX 0 and zoom 2 give left 0
        // and right -1080.
        val imageScaleWidth = imageRealWidth * scaleFactor
        if (imageScaleWidth < viewWidth) {
            left = (imageRealWidth - imageScaleWidth) / 2
            right = left
        } else {
            left = 0F - baseX
            right = imageRealWidth - imageScaleWidth + baseX
        }
        //计算Y轴方向边界
        val imageRealHeight = (imageHeight * baseS)
        val imageScaleHeight = imageRealHeight * scaleFactor
        // The same rule applies vertically: view height 1920, fitted height 540, baseY 690 and
        // zoom 2 give 1080 < 1920, so top = bottom = -270 and the image top sits at 420, centred.
        if (imageScaleHeight < viewHeight) {
            top = (imageRealHeight - imageScaleHeight) / 2
            bottom = top
        } else {
            top = 0F - baseY
            bottom = imageRealHeight - imageScaleHeight + baseY
        }
    }

    /**
     * 重置矩阵
     */
    private fun preInvalidate() {
        // Clamping comes before the matrix is built, so no frame draws the image past its bounds.
        proofread()
        mMatrix.reset()
        mMatrix.postScale(baseS * scaleFactor, baseS * scaleFactor)//当前缩放
        mMatrix.postTranslate(baseX + translateX, baseY + translateY)//当前移动
        imageMatrix = mMatrix
    }

    /**
     * 校对边界，矫正超出边界的视图
     */
    private fun proofread() {
        // left is the upper bound and right the lower; when the image is narrower than the view
        // they are equal, which pins the offset.
        if (translateX > left) {
            translateX = left
        }
        if (translateX < right) {
            translateX = right
        }
        if (translateY > top) {
            translateY = top
        }
        if (translateY < bottom) {
            translateY = bottom
        }
    }

    private fun scale(startVal: Float, endVal: Float) {
        // These offsets keep the touch point still from offset 0: going to 2 gives -touchX, and
        // going back to 1 gives 0, which restores the base fit.
        val endTranX = touchX - touchX * endVal
        val endTranY = touchY - touchY * endVal

        val propertyScale = PropertyValuesHolder.ofFloat(
            PROPERTY_SCALE,
            startVal,
            endVal
        )
        val propertyTranX = PropertyValuesHolder.ofFloat(
            PROPERTY_TRANX,
            translateX,
            endTranX
        )
        val propertyTranY = PropertyValuesHolder.ofFloat(
            PROPERTY_TRANY,
            translateY,
            endTranY
        )
        scaleAnimator?.setValues(propertyScale, propertyTranX, propertyTranY)
        scaleAnimator?.duration = 300
        scaleAnimator?.start()
    }

    /**
     * Both detectors see every event before ImageView's own dispatch, and the event counts as
     * handled if either detector or the superclass reports it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val onScaleEvent = scaleGestureDetector?.onTouchEvent(ev)
        val onDetectorEvent = gestureDetectorCompat?.onTouchEvent(ev)
        val handled = onDetectorEvent == true || onScaleEvent == true
        when (ev.actionMasked) {
            MotionEvent.ACTION_POINTER_UP -> isMultiTouch = false
            MotionEvent.ACTION_POINTER_DOWN -> isMultiTouch = true
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDistanceX = 0F
                downX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                when {
                    // The first move only records which way the finger went horizontally; a move
                    // with no horizontal change leaves the value 0, so the next move tries again.
                    mDistanceX == 0F -> mDistanceX = ev.x - downX
                    disallowIntercept -> {
                        disallowIntercept = when {
                            isMultiTouch -> true
                            // A right swipe keeps the parent out only while translateX < left,
                            // that is, while the image can still pan right; at zoom 1 both bounds
                            // and the offset are 0, so the first horizontal swipe releases the
                            // parent.
                            mDistanceX > 0F -> {
                                translateX < left
                            }
                            mDistanceX < 0F -> {
                                translateX > right
                            }
                            else -> false
                        }
                    }
                }
            }
            // Resetting here means the next gesture starts with the parent blocked.
            MotionEvent.ACTION_UP -> {
                mDistanceX = 0F
                downX = 0F
                disallowIntercept = true
            }
            MotionEvent.ACTION_CANCEL -> {
                mDistanceX = 0F
                downX = 0F
                disallowIntercept = true
            }
        }
        parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        return super.dispatchTouchEvent(ev) || handled
    }

    /**
     * Uses the spec sizes. When the view is proportionally taller than the image, it fits the
     * width and centres vertically: a 1080x1920 view and a 2000x1000 image give baseS 0.54, baseX
     * 0 and baseY 690. Otherwise it fits the height and centres horizontally.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The base fit runs once per image, and only after an image with a positive size is set.
        // A drawable with intrinsic size -1 never triggers it.
        if (!isMeasure && imageWidth > 0 && imageHeight > 0) {
            //如果还没有测量 并且 imageWidth大于0 并且imageHeight大于0。
            viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            viewHeight = MeasureSpec.getSize(heightMeasureSpec)
            //图片的实际尺寸与view尺寸进行比较算出图片的基本尺寸
            if (viewWidth * 1F / viewHeight < imageWidth * 1F / imageHeight) {
                //图片为宽图
                baseS = viewWidth * 1F / imageWidth
                baseX = 0F
                baseY = (viewHeight - baseS * imageHeight) / 2F
            } else {
                //图片为长图
                baseS = viewHeight * 1F / imageHeight
                baseX = (viewWidth - baseS * imageWidth) / 2F
                baseY = 0F
            }
            // Draws the base fit alone, ignoring scaleFactor and the offsets.
            mMatrix.reset()
            mMatrix.postScale(baseS, baseS)
            mMatrix.postTranslate(baseX, baseY)
            imageMatrix = mMatrix
            isMeasure = true
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // A null bitmap keeps the previous size; otherwise the bitmap's pixel dimensions replace
        // whatever size was recorded while super ran.
        bm?.let {
            imageWidth = bm.width
            imageHeight = bm.height
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        drawable?.let {
            imageWidth = drawable.intrinsicWidth
            imageHeight = drawable.intrinsicHeight
            // A new image gets its own base fit, unzoomed, on the next measure.
            isMeasure = false
            scaleFactor = minScaleFactor
            translateX = 0F
            translateY = 0F
            // requestLayout makes onMeasure run again, so the new base fit is computed.
            requestLayout()
        }
    }

    /**
     * These callbacks are forwarded from the gesture detector before the view applies its own
     * scroll or fling; they add to that handling rather than replace it.
     */
    interface OnEventListener {
        fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        )

        fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        )

        fun onSingleTapConfirmed(e: MotionEvent?)
    }
}
