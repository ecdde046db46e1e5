/*
 * Draws a horizontal seek bar: a rounded background, a rounded progress indicator whose width
 * tracks progress, and a round thumb at the indicator's end. A gesture detector decides on each
 * drag whether it is horizontal. A horizontal drag changes indicatorWidth directly and turns the
 * width back into progress. setProgress and setMax turn progress into a width after layout, using
 * indicatorMaxWidth from onMeasure; setProgress animates through the shared ValueAnimator.
 * dispatchTouchEvent stops the parent from intercepting horizontal drags and reports the final
 * progress when the finger lifts.
 */
package com.melvitix.tools.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.view.GestureDetectorCompat

import com.melvitix.tools.R
import com.melvitix.tools.listener.AnimatorListener

import kotlin.math.abs

class AgileSeekBar : View {

    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private val va by lazy { ValueAnimator() }

    /**
     * 0 means the drag axis is still undecided, 1 means horizontal (the bar responds), and -1
     * means vertical (the bar ignores it).
     */
    private var direction = 0f
    private var cornerRadius = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var indicatorTop = 0f
    private var indicatorLeft = 0f
    private var indicatorBottom = 0f
    private var indicatorMargin = 0f
    private var indicatorWidth = 0f
    private var indicatorCornerRadius = 0f
    private var indicatorMaxWidth = 0f
    /**
     * Set true while the ValueAnimator runs and false when it ends.
     */
    private var isStart = false
    private var onChanging: ((progress: Float) -> Unit)? = null
    private var onStopChange: ((progress: Float) -> Unit)? = null
    private var onDrawBackground: ((paint: Paint) -> Unit)? = null
    private var onDrawIndicator: ((paint: Paint) -> Unit)? = null
    private val paint = Paint()
    private var max = 100f
    private var progress = 0f
    private var progressColor = Color.parseColor("#31CEF7")
    private var color = Color.parseColor("#00000000")
    private var thumbColor = Color.WHITE

    private lateinit var gestureDetectorCompat: GestureDetectorCompat

    private fun init(context: Context?, attrs: AttributeSet?) {
        if (context != null && attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AgileSeekBar)
            cornerRadius = ta.getDimension(R.styleable.AgileSeekBar_agile_seek_bar_corner_radius, 0f)
            indicatorCornerRadius = ta.getDimension(R.styleable.AgileSeekBar_agile_seek_bar_indicator_corner_radius, 0f)
            indicatorMargin = ta.getDimension(R.styleable.AgileSeekBar_agile_seek_bar_indicator_margin, 0f)
            ta.recycle()
        }
        context?.let {
            gestureDetectorCompat = GestureDetectorCompat(
                it,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDown(e: MotionEvent): Boolean {
                        // Each new touch resets the axis decision. Returning isEnabled makes a
                        // disabled bar decline the gesture.
                        direction = 0f
                        return isEnabled
                    }

                    override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        distanceX: Float,
                        distanceY: Float,
                    ): Boolean {
                        if (direction == 0f) {
                            val x1 = e1?.x ?: 0f
                            val y1 = e1?.y ?: 0f
                            val x2 = e2.x
                            val y2 = e2.y
                            val dx = abs(x2 - x1)
                            val dy = abs(y2 - y1)
                            // The axis is locked once the finger moves more than 16 pixels from
                            // the down point. For example, dx 20 and dy 5 gives 1, so the drag is
                            // horizontal.
                            if (maxOf(dx, dy) > 16) {
                                direction = if (dx > dy) 1f else -1f
                            }
                        } else if (direction == 1f) {
                            // 进度滑动
                            indicatorWidth -= distanceX
                            if (indicatorWidth < 0) {
                                indicatorWidth = 0f
                            }
                            if (indicatorWidth > indicatorMaxWidth) {
                                indicatorWidth = indicatorMaxWidth
                            }
                            // Width maps back to progress linearly; with indicatorMaxWidth 200, a
                            // width of 50 and max 100, progress is 25.
                            val rate = indicatorWidth / indicatorMaxWidth
                            progress = max * rate
                            onChanging?.invoke(progress)
                            invalidate()
                        }
                        return super.onScroll(e1, e2, distanceX, distanceY)
                    }
                }
            )
        }
        // 加载动画
        va.apply {
            duration = 300L
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                indicatorWidth = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    isStart = false
                }

                override fun onAnimationStart(animation: Animator) {
                    isStart = true
                }
            })
        }
    }

    private fun resetPaint(color: Int) {
        paint.reset()
        paint.isAntiAlias = true
        paint.color = color
    }

    private fun startAnim(start: Float, end: Float) {
        // Cancelling first lets a new target start from the width currently drawn instead of
        // queuing behind the old run.
        va.cancel()
        va.setFloatValues(start, end)
        va.start()
    }

    fun setColor(color: Int) = apply {
        this.color = color
        invalidate()
    }

    fun setDirection(direction: Float) = apply {
        this.direction = direction
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        invalidate()
    }

    fun setMax(max: Float) = apply {
        this.max = max
        // Posted so the width is computed after onMeasure has set indicatorMaxWidth. The width
        // changes immediately, without animation.
        post {
            indicatorWidth = progress / max * indicatorMaxWidth
            invalidate()
        }
    }

    fun setOnChangingListener(onChanging: ((progress: Float) -> Unit)?) = apply {
        this.onChanging = onChanging
    }

    fun setOnStopChangeListener(onStopChange: ((progress: Float) -> Unit)?) = apply {
        this.onStopChange = onStopChange
    }

    fun setProgress(progress: Float) = apply {
        this.progress = progress
        // Animates from the current width to the target; progress 50 with max 100 and
        // indicatorMaxWidth 200 ends at 100.
        post { startAnim(indicatorWidth, progress / max * indicatorMaxWidth) }
    }

    fun setProgressColor(progressColor: Int) = apply {
        this.progressColor = progressColor
        invalidate()
    }

    fun setThumbColor(thumbColor: Int) = apply {
        this.thumbColor = thumbColor
        invalidate()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // A null event counts as consumed. The final result is true if either the detector or the
        // normal dispatch consumed the event.
        val gestureConsume = event?.let { gestureDetectorCompat.onTouchEvent(it) } ?: true
        if (direction == 1f) {
            // While dragging horizontally, keeps scrolling parents from taking over the touch
            // stream.
            parent.requestDisallowInterceptTouchEvent(true)
            // Fires onStopChange on release or cancel of a horizontal drag. direction keeps its
            // value until the next onDown.
            if ((event?.action == MotionEvent.ACTION_UP) || (event?.action == MotionEvent.ACTION_CANCEL)) {
                onStopChange?.invoke(progress)
            }
        }
        val didViewConsume = super.dispatchTouchEvent(event)
        return didViewConsume || gestureConsume
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        resetPaint(color)
        // The optional hooks may change the freshly reset paint before each shape is drawn.
        onDrawBackground?.invoke(paint)
        canvas.drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), cornerRadius, cornerRadius, paint)
        resetPaint(progressColor)
        onDrawIndicator?.invoke(paint)
        val endPosition = indicatorLeft + indicatorWidth
        // The indicator's right edge never falls short of viewHeight, so the round thumb always
        // sits over it. For example, with height 40, left 4 and width 10, the end 14 becomes 40.
        val indicatorRight = if (endPosition < viewHeight) viewHeight.toFloat() else endPosition
        canvas.drawRoundRect(
            indicatorLeft,
            indicatorTop,
            (indicatorRight - 1),
            indicatorBottom,
            indicatorCornerRadius,
            indicatorCornerRadius,
            paint
        )
        resetPaint(thumbColor)
        paint.style = Paint.Style.FILL_AND_STROKE
        // viewHeight / 2 is integer division here. The thumb's centre is clamped to at least half
        // the height so the circle of radius viewHeight/2 never crosses the left edge.
        val cx = ((indicatorLeft + indicatorWidth) - viewHeight / 2)
        canvas.drawCircle(
            if (cx < viewHeight / 2) viewHeight / 2f else cx,
            viewHeight / 2f,
            viewHeight / 2f,
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the sizes straight from the specs and insets the indicator by indicatorMargin on
        // every side. For example, a width of 300 with margin 4 gives indicatorMaxWidth 292.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        indicatorTop = indicatorMargin
        indicatorBottom = viewHeight - indicatorMargin
        indicatorLeft = indicatorMargin
        indicatorMaxWidth = viewWidth - (indicatorMargin * 2)
    }
}
