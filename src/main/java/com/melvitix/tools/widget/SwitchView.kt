/*
 * Draws a pill-shaped toggle switch and animates it between off and on. A click goes through
 * handleClick, which flips the state with setChecked and then has startAnim run one ValueAnimator
 * from the old thumb position and track alpha to the new ones. On each frame, updateAnimation
 * stores thumbX and mAlpha, and onDraw paints them. isStart is true from the animator's start to
 * its end and blocks every state change meanwhile. onCheckedChanged fires only when a run ends,
 * never from setChecked alone.
 */
package com.melvitix.tools.widget

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Vibrator
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import com.melvitix.tools.R
import com.melvitix.tools.listener.AnimatorListener
import com.melvitix.tools.utils.SizeUtils
import com.melvitix.tools.utils.VibratorUtils

class SwitchView : View {

    //开关背景颜色
    private var bgColorOff = Color.parseColor("#ECECEC")
    private var bgColorOn = Color.parseColor("#23C32B")

    //小圆点的颜色
    private var thumbColorOn = Color.WHITE
    /**
     * Picked by isChecked in onDraw, which flips before a run starts, so the thumb changes colour
     * at once while it is still moving.
     */
    private var thumbColorOff = Color.GRAY

    //文字颜色
    private var textColorOff = Color.parseColor("#979797")
    private var textColorOn = Color.parseColor("#ffffff")

    //on/off文字
    private var textOff: String? = null
    private var textOn: String? = null

    //文字大小
    private var textSize = 32f

    //文字基线相对竖直中心的偏移量
    private var textDistance = 0f

    //一个相当于padding的量，和小圆点与外圆的间距有关
    private var indicatorMargin = 8f

    //开关的宽高
    private var viewWidth = 0
    private var viewHeight = 0

    //关状态小圆点x轴
    private var startX = 0f
    /**
     * Thumb centre x is startX or endX when idle and is interpolated between them during a run;
     * thumbY equals viewHeight / 2.
     */
    private var thumbX = 0f
    private var thumbY = 0f

    //开状态小圆点x轴
    private var endX = 0f

    //内切圆的半径
    private var indicatorRadius = 0f

    //状态
    private var isChecked = false

    //点击切换的时候，有动画过程，判断是否动画结束
    private var isStart = false

    //背景alpha值
    private var mAlpha = 0f

    //选中状态变化的回调
    var onCheckedChanged: ((Boolean) -> Unit)? = null

    //动画
    private var animator: ValueAnimator? = null

    private var vibrator: Vibrator? = null

    /**
     * Shared by every shape in onDraw, so shadow, colour and alpha are reset before each one is
     * drawn.
     */
    private val paint = Paint()

    /**
     * Runs from both constructors after super. Styled attributes override the colour defaults
     * above, then SizeUtils.getPx values replace the initial indicatorMargin and textSize.
     */
    private fun init(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchView)
        bgColorOff = typedArray.getColor(R.styleable.SwitchView_backgroundColorOff, bgColorOff)
        bgColorOn = typedArray.getColor(R.styleable.SwitchView_backgroundColorOn, bgColorOn)
        textColorOff = typedArray.getColor(R.styleable.SwitchView_textColorOff, textColorOff)
        textColorOn = typedArray.getColor(R.styleable.SwitchView_textColorOn, textColorOn)
        thumbColorOn = typedArray.getColor(R.styleable.SwitchView_thumbColorOn, thumbColorOn)
        thumbColorOff = typedArray.getColor(R.styleable.SwitchView_thumbColorOff, thumbColorOff)
        textOff = typedArray.getString(R.styleable.SwitchView_textOff)
        textOn = typedArray.getString(R.styleable.SwitchView_textOn)
        typedArray.recycle()
        indicatorMargin = SizeUtils.getPx(2f)
        textSize = SizeUtils.getPx(12f)
        paint.isAntiAlias = true
        paint.textSize = textSize
        // Baseline offset that centres text on thumbY, so the text size must be set on the paint
        // first. Example: top -30 and bottom 8 give 38 / 2 - 8 = 11, and the text box spans thumbY
        // - 19 to thumbY + 19.
        textDistance = (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2 - paint.fontMetrics.bottom
        animator = ValueAnimator().apply {
            //对应开关的打开和关闭动画
            this.duration = 200
        }
        animator?.interpolator = DecelerateInterpolator()
        animator?.addUpdateListener { animation -> updateAnimation(animation) }
        animator?.addListener(object : AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                isStart = false
                // isChecked already holds the new state, since setChecked ran before the run
                // started.
                onCheckedChanged?.invoke(isChecked())
            }

            override fun onAnimationStart(animation: Animator) {
                // From here until onAnimationEnd, handleClick, animateChecked and setChecked all
                // return without changing anything.
                isStart = true
                VibratorUtils.vibrate(40)
            }
        })
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        setOnClickListener {
            handleClick()
        }
    }

    private fun updateAnimation(animation: ValueAnimator) {
        // These keys must match the holder names built in startAnim.
        thumbX = animation.getAnimatedValue("values") as Float
        mAlpha = animation.getAnimatedValue("progress") as Float
        invalidate()
    }

    private fun handleClick() {
        if (!isStart) {
            // setChecked must run first, because startAnim reads the already flipped state to
            // choose the direction.
            setChecked(!isChecked)
            startAnim()
        }
    }

    private fun startAnim() {
        animator?.cancel()
        // isChecked is the target here. Turning on runs thumbX from startX to endX and mAlpha from
        // 0 to 1; turning off runs both backwards.
        val values = PropertyValuesHolder.ofFloat(
            "values",
            if (isChecked) startX else endX,
            if (isChecked) endX else startX
        )
        // 开状态mAlpha==1，关闭是mAlpha==0
        val progress = PropertyValuesHolder.ofFloat(
            "progress",
            if (isChecked) 0f else 1f,
            if (!isChecked) 0f else 1f
        )
        animator?.setValues(values, progress)
        animator?.start()
    }

    fun animateChecked(isChecked: Boolean) {
        // The current state needs no run, so the thumb stays and no change is reported.
        if (!isStart && isChecked != this.isChecked) {
            setChecked(isChecked)
            startAnim()
        }
    }

    fun isChecked() = isChecked

    override fun onDraw(canvas: Canvas) {
        // Clearing the shadow first stops the thumb's shadow, still set on the shared paint from
        // the last frame, from reaching the track.
        super.onDraw(canvas)
        //绘制关闭状态
        paint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT)
        // Setting a colour also sets the paint's alpha, so each track layer sets its alpha after
        // its colour. Example: mAlpha 0.25 gives this off layer alpha 191 and the on layer 63.
        paint.color = bgColorOff
        paint.alpha = (255 * (1 - mAlpha)).toInt()
        canvas.drawRoundRect(
            0f,
            0f,
            viewWidth.toFloat(),
            viewHeight.toFloat(),
            viewHeight / 2.toFloat(),
            viewHeight / 2.toFloat(),
            paint
        )

        //绘制开状态,mAlpha随着关闭到开启由0-1
        paint.color = bgColorOn
        paint.alpha = (255 * mAlpha).toInt() //透明度叠加
        canvas.drawRoundRect(
            0f,
            0f,
            viewWidth.toFloat(),
            viewHeight.toFloat(),
            viewHeight / 2.toFloat(),
            viewHeight / 2.toFloat(),
            paint
        )

        //绘制文字
        paint.alpha = 255
        // The off text sits near endX and the on text near startX, each shifted left by half the
        // text size. Both are always drawn, and the thumb is painted over them last.
        textOff?.let {
            paint.color = textColorOff
            canvas.drawText(it, endX - textSize / 2, thumbY + textDistance, paint)
        }
        textOn?.let {
            paint.color = textColorOn
            canvas.drawText(it, startX - textSize / 2, thumbY + textDistance, paint)
        }

        //绘制小圆点Indicator
        paint.setShadowLayer(
            indicatorMargin,
            0f,
            indicatorMargin / 2,
            ContextCompat.getColor(context, R.color.transparent_black_10)
        )
        paint.color = if (isChecked) thumbColorOn else thumbColorOff
        canvas.drawCircle(thumbX, thumbY, indicatorRadius, paint)
    }

    /**
     * Example: a spec of 100 x 40 gives startX 20, endX 80, thumbY 20 and an indicator radius of
     * 20 minus indicatorMargin.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        //圆点是否是开状态，用对应的x
        startX = viewHeight / 2f
        thumbY = startX
        endX = viewWidth - startX

        //内切圆半径，相当于padding的宽度
        indicatorRadius = startX - indicatorMargin
        // Recomputing these corrects values that setChecked stored before the first measure, when
        // endX was still 0.
        thumbX = if (isChecked) endX else startX
        mAlpha = if (isChecked) 1f else 0f
    }

    /**
     * Jumps to the new state without animation or callback; a call with the current value, or
     * during a run, changes nothing.
     */
    fun setChecked(value: Boolean) {
        if (isChecked != value && !isStart) {
            isChecked = value
            thumbX = if (value) endX else startX
            mAlpha = if (value) 1f else 0f
            invalidate()
        }
    }

    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }
}
