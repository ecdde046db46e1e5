/*
 * A swipe-to-reveal row: one SwipeParent child covers the row and SwipeChild children sit just
 * past its right edge. Each touch goes through a GestureDetector that records the down point,
 * fling velocity and drag direction, and drags shift the parent left while Children spreads the
 * children to follow it. On UP or CANCEL the parent's offset and the fling speed choose show() or
 * hide(), and both animate the parent and keep the children in step from the update listener. When
 * the row has a group, a new touch-down calls SwipeManager.hide so other rows in that group close
 * through their onHide.
 */
package com.melvitix.tools.widget.swipe

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.melvitix.tools.listener.AnimatorListener
import kotlin.math.abs
import kotlin.math.min

class SwipeLayout : ViewGroup {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Lazy, so the detector is built on first touch and captures this fully built layout.
     */
    private val gestureDetector by lazy {
        createGestureDetector(this)
    }

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Written by onFling and reset to 0 in onDown; a negative value means a leftward fling and is
     * read on UP.
     */
    internal var velocityX = 0f
    internal var isDown = false
    internal var isScroll = false

    /**
     * Animates the parent back to 0 over 500 ms; isShow becomes false only when the animation
     * ends, and nothing happens without a SwipeParent.
     */
    fun hide() {
        mParent?.apply {
            animate()
                .translationX(0f)
                .setInterpolator(DecelerateInterpolator())
                .setUpdateListener {
                    syncChildrenOnHide(this@SwipeLayout, this)
                }.setListener(object : AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        isShow = false
                    }
                })
                .setDuration(500L).start()
        }
    }

    /**
     * Targets minus the children's total width, e.g. widths 80 and 120 give -200; the overshoot
     * interpolator carries the parent briefly past that point and back.
     */
    fun show() {
        mParent?.apply {
            val totalWidth = mChildren?.totalWidth ?: 0
            animate()
                .translationX(-totalWidth.toFloat())
                .setInterpolator(OvershootInterpolator())
                .setUpdateListener {
                    syncChildrenOnShow(this@SwipeLayout, this)
                }.setListener(object : AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        isShow = true
                    }
                })
                .setDuration(500L).start()
        }
    }

    /**
     * True only after a show animation has finished, and it selects which release rule
     * dispatchTouchEvent applies.
     */
    private var isShow = false

    /**
     * Registered in SwipeManager. It does nothing while this row is being touched, and it only
     * hides when the parent is shifted left.
     */
    val onHide: () -> Unit = {
        if (!isDown) {
            val parent = mParent
            if (parent != null && parent.translationX < 0f) {
                hide()
            }
        }
    }
    internal var mDownX = 0F
    internal var mDownY = 0F

    /**
     * 0.unknown  -1.Vertical  1.Horizontal
     */
    internal var mOrientation = 0
    /**
     * Reset in onDown and set true only once a horizontal drag is confirmed and children exist. It
     * then stops the enclosing parent from intercepting and makes this layout intercept.
     */
    internal var mDisallowIntercept = false

    /**
     * Set by SwipeManager.binding; while null, touch-downs do not close other rows.
     */
    var group: Int? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var handle = false
        if (!disable) {
            if (mChildren != null) {
                // The detector sees this event first, so an UP is judged by this gesture's fling.
                handle = gestureDetector.onTouchEvent(ev)
                when (ev.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // Example with totalWidth 300: a closed row opens if dragged past -100 or
                        // flung faster than -1500 px/s, otherwise it closes; an open row stays
                        // open only when dragged beyond -300, and any lesser drag closes it.
                        if (isScroll && mParent?.apply {
                                val totalWidth = mChildren?.totalWidth ?: 0
                                if (!isShow) {
                                    if (translationX < -(totalWidth / 3f) || velocityX < -1500f) {
                                        show()
                                    } else {
                                        hide()
                                    }
                                } else if (isShow) {
                                    if (translationX < -totalWidth) {
                                        show()
                                    } else {
                                        hide()
                                    }
                                }
                            } != null) {
                        }
                        // Cleared after release so that this row's onHide can act again when
                        // another row in the group is touched.
                        isDown = false
                    }
                }
                // Sent on every event, so the enclosing parent's permission follows the current
                // gesture and starts permitted, since onDown resets the flag.
                parent.requestDisallowInterceptTouchEvent(mDisallowIntercept)
            } else {
                // A row with no SwipeChild children reports every event as handled.
                handle = true
            }
        }
        return super.dispatchTouchEvent(ev) || handle
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Once the horizontal swipe is confirmed, the rest of the gesture is taken from this
        // layout's children.
        return super.onInterceptTouchEvent(ev) || mDisallowIntercept
    }

    private fun createGestureDetector(swipeLayout: SwipeLayout): GestureDetector {
        return GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true keeps the detector reporting scroll and fling for this gesture.
                override fun onDown(e: MotionEvent): Boolean {
                    isDown = true
                    isScroll = false
                    velocityX = 0f
                    mDownX = e.x
                    mDownY = e.y
                    mOrientation = 0
                    mDisallowIntercept = false
                    //开始滑动操作，隐藏其他已显示的组件
                    group?.let {
                        SwipeManager.hide(it)
                    }
                    return true
                }

                override fun onFling(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    swipeLayout.velocityX = velocityX
                    return super.onFling(e1, e2, velocityX, velocityY)
                }

                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    mParent?.apply {
                        val totalWidth = mChildren?.totalWidth ?: 0
                        // Drag resistance past full reveal: the overshoot d scales movement by
                        // 300/(300+d). With totalWidth 200 and translationX -500, d is 300 and the
                        // factor is 0.5; at -200 or less the factor is 1. distanceX is positive
                        // when the finger moves left.
                        val distance = distanceX * swipeLayout.decline(300f, -min(translationX + totalWidth, 0f))
                        var transX =
                            translationX - distance.toInt()
                        // Clamped so the parent never moves right of its resting position.
                        if (transX > 0) {
                            transX = 0f
                        }
                        translationX = transX
                        mChildren?.translationX = translationX
                    }
                    isScroll = true
                    // The parent moves on every scroll whatever the direction. The direction is
                    // fixed once, on the first scroll whose X and Y travel differ, and ties stay 0
                    // to be checked again.
                    if (mOrientation == 0) {
                        val movedX = abs(e2.x - mDownX)
                        val movedY = abs(e2.y - mDownY)
                        mOrientation = if (movedX < movedY) -1 else if (movedX > movedY) 1 else 0
                    } else {
                        // Only later scrolls reach here, so the first scroll never sets
                        // mDisallowIntercept.
                        mDisallowIntercept = if (mOrientation == 1) {
                            //处理横向滑动
                            mChildren != null
                        } else {
                            //处理纵向滑动
                            false
                        }
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            })
    }

    /**
     * Equals flag/(flag+datum): 1 at datum 0, falling toward 0 as datum grows, and exactly 0.5
     * when datum equals flag.
     */
    internal fun decline(flag:Float, datum:Float): Float {
        return 1f - datum / (flag + datum)
    }

    internal var mParent: SwipeParent? = null
    internal var mChildren: Children? = null

    private fun syncChildrenOnHide(
        swipeLayout: SwipeLayout,
        swipeParent: SwipeParent
    ) {
        swipeLayout.mChildren?.translationX = swipeParent.translationX
    }

    private fun syncChildrenOnShow(
        swipeLayout: SwipeLayout,
        swipeParent: SwipeParent
    ) {
        swipeLayout.mChildren?.translationX = swipeParent.translationX
    }

    /**
     * Rebuilt on every layout. Only SwipeParent and SwipeChild views are placed, and if several
     * SwipeParents exist the last one wins. Every SwipeChild starts at x = width, just off the
     * right edge, and its visible place comes only from translationX.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 0) {
            mParent = null
            mChildren = null
            val list = ArrayList<SwipeChild>()
            for (i in 0 until childCount) {
                getChildAt(i)?.let {
                    if (it is SwipeParent) {
                        it.layout(0, 0, it.measuredWidth, it.measuredHeight)
                        mParent = it
                    } else if (it is SwipeChild) {
                        val left = width
                        it.layout(left, 0, left + it.measuredWidth, it.measuredHeight)
                        list.add(it)
                    }
                }
            }

            if (list.isNotEmpty()) {
                // A new Children object per layout makes the lazy totalWidth use the current
                // measured widths.
                mChildren = createChildren(list)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        //不执行这步骤 会走默认执行测量子view 不能限制 上次宽高 为0
    }

    private fun createChildren(children: List<SwipeChild>): Children {
        return Children(children).apply {
            onTranslationX = {
                postInvalidate()
            }
        }
    }

    /**
     * totalWidth is computed once per instance, on first read.
     */
    data class Children(var data: List<SwipeChild>) {
        val totalWidth by lazy {
            var totalWidth = 0
            data.forEach { totalWidth += it.measuredWidth }
            totalWidth
        }

        var onTranslationX: (() -> Unit)? = null

        /**
         * Each child is shifted by the widths of the children before it times the fraction
         * revealed. Example with widths 60 and 90: at -75 the fraction is 0.5, giving -75 and -45;
         * at -150 it gives -150 and -90, so the children sit side by side and fill the last 150
         * px.
         */
        var translationX = 0f
            set(value) {
                field = value
                val indentation = abs(field / totalWidth)//触发部分像素比
                data.forEachIndexed { index, child ->
                    var tmpWidth = 0
                    if (index != 0) {
                        val tmpData =
                            data.subList(
                                0,
                                index
                            ) //1 --> 1-0  3-->3-0 --> 3-1  6 ->6-0 --> 6-1 --> 6-3
                        tmpData.forEach {
                            tmpWidth += it.measuredWidth
                        }
                    }
                    child.translationX = tmpWidth * indentation + field
                }

                // The layout hook calls postInvalidate so draw repaints the coloured strips for
                // the new offsets.
                onTranslationX?.invoke()
            }
    }

    /**
     * Each child's colour fills from width plus its translationX up to the right edge, in list
     * order, so later colours cover earlier ones. super.draw comes after, so the views are drawn
     * over these strips.
     */
    override fun draw(canvas: Canvas) {
        mChildren?.apply {
            data.forEach {
                mPaint.color = it.mBackgroundColor
                canvas?.drawRect(width.toFloat() + it.translationX, 0f, width.toFloat(), it.measuredHeight.toFloat(), mPaint)
            }
        }
        super.draw(canvas)

    }

    /**
     * When true, dispatchTouchEvent skips the detector and swipe logic and returns only the
     * default dispatch result.
     */
    var disable = false


}
