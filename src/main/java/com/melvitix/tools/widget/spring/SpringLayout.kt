/*
 * Gives nested-scrolling children an elastic overscroll: scroll distance a child cannot use
 * becomes a damped translation of that child, which is later animated back. Each child that starts
 * a nested scroll gets a Target record in targetMap holding its axis, last scroll step and timing,
 * fling velocity and the handle of its running animation or stay job. onStartNestedScroll creates
 * or resets the record, onNestedScroll and onNestedPreScroll grow and shrink the translation, and
 * onStopNestedScroll picks a fling overshoot, a spring back or nothing. Four optional edge views
 * sit just outside the bounds, follow the translation, and can hold it open before it returns.
 * Scroll events are also passed on to this layout's own nested-scrolling parent.
 */
package com.melvitix.tools.widget.spring

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat
import androidx.lifecycle.coroutineScope
import com.melvitix.tools.base.BaseExtension.getLifecycle
import com.melvitix.tools.listener.AnimatorListener
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * As a parent it turns its children's leftover scroll into translation; as a child it forwards the
 * same events to its own parent through childHelper.
 */
class SpringLayout: ConstraintLayout, SpringNestedScrollingParent, NestedScrollingChild3 {
    /** 集合中的 Target 不会停留在 SpringBackView 处，一律直接回弹 */
    val disableStaying = mutableSetOf<View>()

    /** 集合中的 Target 不参与本布局的弹性滚动 */
    val disableNestedScrolling = mutableSetOf<View>()

    /**
     * Per-child state: duration is the ms between the last two onNestedScroll calls and dx/dy the
     * total delta of the last one, which give the stretching velocity; vx/vy hold the fling
     * velocity read on touch release.
     */
    data class Target(
        var axes: Int,
        var timeMillis: Long,
        var vx: Float = 0f,
        var vy: Float = 0f,
        var duration: Long = 0L,
        var dx: Int = 0,
        var dy: Int = 0,
        var isStretching: Boolean = false, // 是否正在进行拉伸动画
        var isSpringBack: Boolean = false // 是否正在进行弹动动画
    ) {
        // Assigning runs the previous cancel action first, so starting a new animation stops the
        // old one; assigning null also cancels.
        var cancel: (() -> Unit)? = null
            set(value) {
                field?.invoke()
                field = value
            }

        // Assigning cancels the previous job, so only one pending return to rest exists per
        // target.
        var job: Job? = null // 用于在停留 stayTime 后执行回弹
            set(value) {
                field?.cancel()
                field = value
            }

        // Speed in px/s of the last scroll step, clamped to ±30000. Example: dx = 24 over duration
        // = 16 ms gives 1000/16*24 = 1500. Only read in stretching, which runs only when duration
        // > 0.
        val velocityX: Float
            get() = min(max(1000f / duration * dx, -30000f), 30000f)

        val velocityY: Float
            get() = min(max(1000f / duration * dy, -30000f), 30000f)

        // Called when a new touch gesture starts: stops any animation and pending stay, and clears
        // velocities and the isSpringBack guard so springBack can run again.
        fun reset(axes: Int) {
            cancel?.invoke()
            cancel = null
            job?.cancel()
            job = null
            this.axes = axes
            vx = 0f
            vy = 0f
            duration = 0L
            dx = 0
            dy = 0
            isStretching = false
            isSpringBack = false
        }
    }

    /**
     * An entry exists only for children not in disableNestedScrolling that have started a nested
     * scroll; every handler ignores views without one.
     */
    private val targetMap = mutableMapOf<View, Target>()

    /**
     * Setting removes the previous view from this layout and adds the new one; onLayout then
     * places it just above the top edge.
     */
    var springBackViewToTop: SpringBackView? = null
        set(value) {
            field?.view?.let { removeView(it) }
            field = value
            field?.view?.let { addView(it) }
        }

    /**
     * Same replace rule; placed just right of the right edge and shown when the target is pulled
     * left.
     */
    var springBackViewToRight: SpringBackView? = null
        set(value) {
            field?.view?.let { removeView(it) }
            field = value
            field?.view?.let { addView(it) }
        }

    /**
     * Same replace rule; placed just below the bottom edge and shown when the target is pulled up.
     */
    var springBackViewToBottom: SpringBackView? = null
        set(value) {
            field?.view?.let { removeView(it) }
            field = value
            field?.view?.let { addView(it) }
        }


    /**
     * Same replace rule; placed just left of the left edge and shown when the target is pulled
     * right.
     */
    var springBackViewToLeft: SpringBackView? = null
        set(value) {
            field?.view?.let { removeView(it) }
            field = value
            field?.view?.let { addView(it) }
        }

    /**
     * Called on every translation change, animation frames included, even for targets in
     * disableStaying.
     */
    var onTranslation: ((target: View, dx: Float, dy: Float) -> Unit)? = null
    /**
     * Called when a spring back stops at an edge view, after the view's own onStay.
     */
    var onStay: ((target: View, view: SpringBackView) -> Unit)? = null

    /**
     * True gives a 600 ms spring back on the custom curve and 150 ms stretching; false gives 400
     * ms and 200 ms with a plain decelerate curve.
     */
    var mockIOS = true

    /**
     * Null when the context yields no lifecycle; then onStay launches no job and a stayed target
     * remains until springBack() is called.
     */
    private val lifecycleScope by lazy {
        context.getLifecycle()?.coroutineScope
    }

    private val childHelper by lazy {
        NestedScrollingChildHelper(this).apply { isNestedScrollingEnabled = true }
    }

    /**
     * Built anew on each read. The custom curve is 1 - (1-t)^((1-t)*3+2): t = 0 gives 0, t = 0.5
     * gives 1 - 0.5^3.5 ≈ 0.91, t = 1 gives 1, so most of the return happens early.
     */
    private val springBackInterpolator
        get() = if (mockIOS) {
            object : DecelerateInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    val value = 1.0f - input
                    return 1.0f - value.pow(value * 3 + 2)
                }
            }
        } else {
            DecelerateInterpolator()
        }

    private val springBackDuration
        get() = if (mockIOS) 600L else 400L

    private val stretchingDuration
        get() = if (mockIOS) 150L else 200L

    /**
     * Shared by every SpringLayout; each constructor calls them once, and a null result leaves
     * that edge without a view.
     */
    companion object {
        var onCreateSpringBackViewToTop: ((context: Context) -> SpringBackView?)? = null
        var onCreateSpringBackViewToRight: ((context: Context) -> SpringBackView?)? = null
        var onCreateSpringBackViewToBottom: ((context: Context) -> SpringBackView?)? = null
        var onCreateSpringBackViewToLeft: ((context: Context) -> SpringBackView?)? = null
    }

    /**
     * Edge views are created in the order left, top, right, bottom; only layouts built after a
     * factory is set get its view.
     */
    constructor(context: Context) : super(context) {
        isNestedScrollingEnabled = true
        onCreateSpringBackViewToLeft?.invoke(this.context)?.let { springBackViewToLeft = it }
        onCreateSpringBackViewToTop?.invoke(this.context)?.let { springBackViewToTop = it }
        onCreateSpringBackViewToRight?.invoke(this.context)?.let { springBackViewToRight = it }
        onCreateSpringBackViewToBottom?.invoke(this.context)?.let { springBackViewToBottom = it }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isNestedScrollingEnabled = true
        onCreateSpringBackViewToLeft?.invoke(this.context)?.let { springBackViewToLeft = it }
        onCreateSpringBackViewToTop?.invoke(this.context)?.let { springBackViewToTop = it }
        onCreateSpringBackViewToRight?.invoke(this.context)?.let { springBackViewToRight = it }
        onCreateSpringBackViewToBottom?.invoke(this.context)?.let { springBackViewToBottom = it }
    }

    /**
     * After the normal layout, each edge view is moved just outside its edge and centred along it,
     * so it stays hidden until translated. Example: height 1000 and a left view 200 high give
     * bounds (-cw, 400, 0, 600).
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            when (child) {
                springBackViewToLeft?.view -> {
                    val ct = ((height - ch) / 2f).toInt()
                    child.layout(-cw, ct, 0, ct + ch)
                }
                springBackViewToTop?.view -> {
                    val cl = ((width - cw) / 2f).toInt()
                    child.layout(cl, -ch, cl + cw, 0)
                }
                springBackViewToRight?.view -> {
                    val ct = ((height - ch) / 2f).toInt()
                    child.layout(width, ct, width + cw, ct + ch)
                }
                springBackViewToBottom?.view -> {
                    val cl = ((width - cw) / 2f).toInt()
                    child.layout(cl, height, cl + cw, height + ch)
                }
            }
        }
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        // vx/vy stay 0 unless a fling was reported since the last touch reset.
        targetMap[target]?.apply {
            vx = velocityX
            vy = velocityY
        }
        // 记录 fling 速度，供 onStopNestedScroll 使用
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    /**
     * Before the child scrolls, a delta pointing back toward rest first shrinks an existing
     * overscroll and claims that distance, damped by decline for touch and 1:1 for a fling.
     * Example: translationX 50, dx 30, touch: factor 400/450 ≈ 0.89, result 50 - 26.7 = 23.3 ≥ 0,
     * so all 30 px are consumed.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The own parent gets first pick; what it wrote into consumed is overwritten on any axis
        // this layout takes over below.
        dispatchNestedPreScroll(dx, dy, consumed, null, type)
        targetMap[target]?.run {
            if (target.translationX > 0 && dx > 0) {
                val distance = abs(target.translationX)
                val factor = when (type) {
                    ViewCompat.TYPE_NON_TOUCH -> 1f
                    else -> decline(400f, distance)
                }
                val resultX = target.translationX - dx * factor
                // If the delta would carry past rest, translation stops at 0 instead of crossing
                // to the other side.
                if (resultX >= 0) {
                    target.translationX = resultX
                    consumed[0] = dx // 消耗所有滑动距离
                } else {
                    target.translationX = 0f
                    consumed[0] = abs(resultX).toInt() // 消耗部分滑动距离
                }
                translationSpringBackView(target)
            } else if (target.translationX < 0 && dx < 0) {
                val distance = abs(target.translationX)
                val factor = when (type) {
                    ViewCompat.TYPE_NON_TOUCH -> 1f
                    else -> decline(400f, distance)
                }
                val resultX = target.translationX - dx * factor
                if (resultX <= 0) {
                    target.translationX = resultX
                    consumed[0] = dx // 消耗所有滑动距离
                } else {
                    target.translationX = 0f
                    consumed[0] = abs(resultX).toInt() // 消耗部分滑动距离
                }
                translationSpringBackView(target)
            }
            // The vertical axis follows the same rules independently of the horizontal one.
            if (target.translationY > 0 && dy > 0) {
                val distance = abs(target.translationY)
                val factor = when (type) {
                    ViewCompat.TYPE_NON_TOUCH -> 1f
                    else -> decline(400f, distance)
                }
                val resultY = target.translationY - dy * factor
                if (resultY >= 0) {
                    target.translationY = resultY
                    consumed[1] = dy // 消耗所有滑动距离
                } else {
                    target.translationY = 0f
                    consumed[1] = abs(resultY).toInt() // 消耗部分滑动距离
                }
                translationSpringBackView(target)
            } else if (target.translationY < 0 && dy < 0) {
                val distance = abs(target.translationY)
                val factor = when (type) {
                    ViewCompat.TYPE_NON_TOUCH -> 1f
                    else -> decline(400f, distance)
                }
                val resultY = target.translationY - dy * factor
                if (resultY <= 0) {
                    target.translationY = resultY
                    consumed[1] = dy // 消耗所有滑动距离
                } else {
                    target.translationY = 0f
                    consumed[1] = abs(resultY).toInt() // 消耗部分滑动距离
                }
                translationSpringBackView(target)
            }
        }
    }

    /**
     * Targets in disableNestedScrolling lose their record and are ignored by the other handlers,
     * yet the scroll is still accepted. A touch start resets the record; a fling start keeps it so
     * the fling's stop can use the last touch step and timing.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        if (disableNestedScrolling.contains(target)) {
            targetMap.remove(target)
        } else {
            // The child's own edge effect is turned off because this layout shows the overscroll
            // instead.
            target.overScrollMode = OVER_SCROLL_NEVER
            val data = targetMap[target]
            data?.apply { // 重置时会调用 cancel 函数
                if (type == ViewCompat.TYPE_TOUCH) reset(axes) // 当重新拖动时，清空速度
            }
            if (data == null) {
                targetMap[target] = Target(axes, System.currentTimeMillis())
            }
        }
        // Passed up first so an enclosing parent receives the pre-scroll and scroll steps
        // forwarded below.
        startNestedScroll(axes, type) // 通知父级准备滚动
        return isNestedScrollingEnabled
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        // 无需处理
    }

    /**
     * At the end of a fling, a target at rest with a timed step overshoots via stretching, and a
     * translated one springs back. At the end of a touch, the target springs back unless a fling
     * heads back toward rest fast enough to pull it in through onNestedPreScroll.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        targetMap[target]?.run {
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                when (axes) {
                    ViewCompat.SCROLL_AXIS_HORIZONTAL -> {
                        if (target.translationX == 0f) {
                            if (duration > 0) stretching(target)
                        } else {
                            springBack(target)
                        }
                    }
                    ViewCompat.SCROLL_AXIS_VERTICAL -> {
                        if (target.translationY == 0f) {
                            if (duration > 0) stretching(target)
                        } else {
                            springBack(target)
                        }
                    }
                }
            } else if (type == ViewCompat.TYPE_TOUCH) {
                when (axes) {
                    ViewCompat.SCROLL_AXIS_HORIZONTAL -> if (target.translationX != 0f) {
                        // rebound = vx*|vx|/12000 px. Example: vx = -3000 gives -750; with
                        // translationX = -100 neither case holds and the fling pulls it back, with
                        // -1000 it springs back. With vx = 0 any translation springs back.
                        val v = abs(vx) / 3f / 1000f
                        val rebound = vx * v / 4f
                        when {
                            target.translationX > 0 && target.translationX > rebound -> springBack(target)
                            target.translationX < 0 && target.translationX < rebound -> springBack(target)
                        }
                    }
                    ViewCompat.SCROLL_AXIS_VERTICAL -> if (target.translationY != 0f) {
                        val v = abs(vy) / 3f / 1000f
                        val rebound = vy * v / 4f
                        when {
                            target.translationY > 0 && target.translationY > rebound -> springBack(target)
                            target.translationY < 0 && target.translationY < rebound -> springBack(target)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns every tracked target to rest and cancels pending stay jobs; the 3-argument
     * springBack it uses ignores the isSpringBack guard.
     */
    fun springBack() {
        targetMap.entries.forEach {
            it.value.job = null
            springBack(it.key, 0f, 0f)
        }
    }

    /********************************************* NestedScrollingChild3 *******************************************/
    override fun startNestedScroll(axes: Int, type: Int) = childHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll(type: Int) = childHelper.stopNestedScroll(type)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // The own parent receives the step first; the overscroll below uses the child's unconsumed
        // values either way.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed)
        targetMap[target]?.run {
            // 未被消耗的滑动距离用于本视图的越位效果
            if (dxConsumed == 0 && dxUnconsumed != 0) {
                val distance = abs(target.translationX)
                val factor = decline(400f, distance)
                target.translationX -= dxUnconsumed * factor
                translationSpringBackView(target)
            }
            if (dyConsumed == 0 && dyUnconsumed != 0) {
                val distance = abs(target.translationY)
                val factor = decline(400f, distance)
                target.translationY -= dyUnconsumed * factor
                translationSpringBackView(target)
            }
            // The timing of this step feeds velocityX/velocityY for a later stretching.
            val current = System.currentTimeMillis()
            duration = current - timeMillis
            dx = dxConsumed + dxUnconsumed
            dy = dyConsumed + dyUnconsumed
            timeMillis = current
        }
    }

    override fun hasNestedScrollingParent(type: Int) = childHelper.hasNestedScrollingParent(type)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ) = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    /********************************************* /NestedScrollingChild3 *******************************************/

    private fun stretching(target: View) {
        // Fling overshoot, run only when the child cannot scroll further in the direction of the
        // last step. Each frame moves the translation by elapsed seconds × animated value ×
        // last-step velocity, the value decaying from 1 to 0, and springBack follows at the end.
        // Example: 1500 px/s and a first 16 ms frame at value ≈ 1 move about 24 px.
        targetMap[target]?.run {
            when (axes) {
                ViewCompat.SCROLL_AXIS_HORIZONTAL -> if (!(dx < 0 && target.canScrollHorizontally(-1)) && !(dx > 0 && target.canScrollHorizontally(1))) {
                    // Marks the overshoot so springBack will not stop at an edge view.
                    isStretching = true
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    cancel = { animator.cancel() }

                    // Holds the previous frame's play time so each frame applies only its own
                    // slice.
                    val ref = Ref.LongRef() // 持有  currentPlayTime
                    animator.duration = stretchingDuration
                    animator.interpolator = DecelerateInterpolator()
                    // Velocity is fixed when the animation starts.
                    val value = velocityX
                    animator.addUpdateListener {
                        val current = animator.currentPlayTime
                        val timeInterval = current - ref.element
                        ref.element = current
                        val velocity = timeInterval / 1000f * (animator.animatedValue as Float * value)
                        // Subtracted so a positive step overshoots as negative translation, the
                        // same sign onNestedScroll uses.
                        target.translationX -= velocity
                        translationSpringBackView(target)
                    }
                    animator.addListener(object: AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            springBack(target)
                        }
                    })

                    animator.start()
                }
                // Vertical overshoot, same rules with canScrollVertically and velocityY.
                ViewCompat.SCROLL_AXIS_VERTICAL -> if (!(dy < 0 && target.canScrollVertically(-1)) && !(dy > 0 && target.canScrollVertically(1))) {
                    isStretching = true
                    val animator = ValueAnimator.ofFloat(1f, 0f)
                    cancel = { animator.cancel() }

                    val ref = Ref.LongRef() // 持有  currentPlayTime
                    animator.duration = stretchingDuration
                    animator.interpolator = DecelerateInterpolator()
                    val value = velocityY
                    animator.addUpdateListener {
                        val current = animator.currentPlayTime
                        val timeInterval = current - ref.element
                        ref.element = current
                        val velocity = timeInterval / 1000f * (animator.animatedValue as Float * value)
                        target.translationY -= velocity
                        translationSpringBackView(target)
                    }
                    animator.addListener(object: AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            springBack(target)
                        }
                    })

                    animator.start()
                }
            }
        }
    }

    /**
     * All four edge views take the target's translation, so the one on the side being uncovered
     * slides in with it.
     */
    private fun translationSpringBackView(target: View) {
        if (!disableStaying.contains(target)) {
            springBackViewToLeft?.view?.translationX = target.translationX
            springBackViewToLeft?.view?.translationY = target.translationY
            springBackViewToLeft?.onTranslation(target.translationX, target.translationY)
            springBackViewToTop?.view?.translationX = target.translationX
            springBackViewToTop?.view?.translationY = target.translationY
            springBackViewToTop?.onTranslation(target.translationX, target.translationY)
            springBackViewToRight?.view?.translationX = target.translationX
            springBackViewToRight?.view?.translationY = target.translationY
            springBackViewToRight?.onTranslation(target.translationX, target.translationY)
            springBackViewToBottom?.view?.translationX = target.translationX
            springBackViewToBottom?.view?.translationY = target.translationY
            springBackViewToBottom?.onTranslation(target.translationX, target.translationY)
        }
        onTranslation?.invoke(target, target.translationX, target.translationY)
    }

    /**
     * Runs at most once per gesture: isSpringBack is cleared only by reset. If the target, outside
     * an overshoot, was pulled past a whole edge view, it stops with that view fully shown and
     * onStay runs; otherwise it returns to 0. Only the first matching sign in the order +X, -X,
     * +Y, -Y is examined.
     */
    private fun springBack(target: View) {
        val data = targetMap[target] ?: return
        if (data.isSpringBack) {
            return
        } else {
            data.isSpringBack = true
        }
        if (
            !disableStaying.contains(target)
        ) {
            when {
                target.translationX > 0 -> {
                    springBackViewToLeft?.let {
                        // Example: a 120 px wide left view and translationX 150 send the target to
                        // 120, leaving the view visible at x 0..120.
                        if (!data.isStretching && it.view.width > 0 && target.translationX > it.view.width) {
                            springBack(target, it.view.width.toFloat(), 0f) {
                                onStay(data, target, it)
                            }
                            return
                        }
                    }
                }
                target.translationX < 0 -> {
                    springBackViewToRight?.let {
                        if (!data.isStretching && it.view.width > 0 && -target.translationX > it.view.width) {
                            springBack(target, -it.view.width.toFloat(), 0f) {
                                onStay(data, target, it)
                            }
                            return
                        }
                    }
                }
                target.translationY > 0 -> {
                    springBackViewToTop?.let {
                        if (!data.isStretching && it.view.height > 0 && target.translationY > it.view.height) {
                            springBack(target, 0f, it.view.height.toFloat()) {
                                onStay(data, target, it)
                            }
                            return
                        }
                    }
                }
                target.translationY < 0 -> {
                    springBackViewToBottom?.let {
                        if (!data.isStretching && it.view.height > 0 && -target.translationY > it.view.height) {
                            springBack(target, 0f, -it.view.height.toFloat()) {
                                onStay(data, target, it)
                            }
                            return
                        }
                    }
                }
            }
        }
        // Reached for targets in disableStaying, during an overshoot, or when the pull did not
        // exceed the edge view.
        springBack(target, 0f, 0f)
    }

    /** 以动画将 target 回弹到 (dx, dy) */
    private fun springBack(target: View, dx: Float, dy: Float, block: (View.() -> Unit)? = null) {
        // Storing this animator's cancel in the record stops any running stretching or earlier
        // spring back; each frame resyncs the edge views and block runs when the animation ends.
        val data = targetMap[target] ?: return
        val animator = target.animate()
        data.cancel = { animator.cancel() }
        animator
            .translationX(dx)
            .translationY(dy)
            .setDuration(springBackDuration)
            .setInterpolator(springBackInterpolator)
            .setUpdateListener {
                translationSpringBackView(target)
            }
            .setListener(object: AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    block?.invoke(this@SpringLayout)
                }
            }).start()
    }

    /**
     * Notifies the edge view, schedules the return to rest after its stayTime in the lifecycle
     * scope, replacing any earlier job, then calls the onStay listener.
     */
    private fun onStay(target: Target, targetView: View, view: SpringBackView) {
        view.onStay()
        target.job = lifecycleScope?.launch {
            delay(view.stayTime)
            // The 3-argument springBack is used because the isSpringBack guard is still set for
            // this gesture.
            springBack(targetView, 0f, 0f)
        }
        onStay?.invoke(targetView, view)
    }

    // 计算递减后的值
    private fun decline(range: Float, current: Float): Float {
        // Equals range/(range+current): 1 at rest, halving once current equals range.
        return 1 - current / (range + current)
    }

}
