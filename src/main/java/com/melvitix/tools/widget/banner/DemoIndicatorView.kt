/*
 * Draws a row of indicator dots for a paged banner and cross-fades the highlight between two dots
 * as pages scroll. onPrepared sets the dot count and resets the selection. onScrolled stores the
 * current page, the target page and a fade fraction. Both of these then trigger onDraw. The
 * chained setters only store values and do not redraw.
 */
package com.melvitix.tools.widget.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.melvitix.tools.R

class DemoIndicatorView : BannerIndicatorView {

    private var paint = Paint()
    private var mWidth = 0
    private var mHeight = 0
    private var count = 0
    private var current = 0
    /**
     * Index of the dot the highlight fades toward; it is drawn with alpha (1 - offset).
     */
    private var direction = 0
    /**
     * Fraction in 0..1 used as the opacity of the current dot's highlight.
     */
    private var offset = 0f
    private var size = 20
    private var itemPadding = 20
    private var color = Color.parseColor("#332F3030")
    private var selectColor = Color.parseColor("#FF5175")
    /**
     * Read from the IndicatorDotView_gravity attribute in the XML constructor; otherwise 0.
     */
    private var gravity = 0

    constructor(context: Context) : super(context) {
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.isAntiAlias = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorDotView)
        gravity = array.getInt(R.styleable.IndicatorDotView_gravity, gravity)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = size / 2
        val width = count * r + (count - 1) * itemPadding
        // 0: start, 2: end, anything else: centered
        val left: Int = when (gravity) {
            0 -> itemPadding
            2 -> mWidth - width - itemPadding * (count - 1)
            else -> (mWidth - (count - 1) * (size + itemPadding)) / 2
        }
        for (i in 0 until count) {
            val radius = size / 2f
            //下部
            paint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.GRAY)
            paint.color = color
            paint.alpha = 255
            canvas.drawCircle(
                (left + i * (size + itemPadding)).toFloat(),
                mHeight / 2f, radius, paint
            )

            //当前页
            paint.setShadowLayer(0.5f, 0.5f, 0.5f, Color.TRANSPARENT)
            // When current equals direction, only this branch runs, so that dot gets alpha offset
            // alone.
            if (i == current) {
                paint.color = selectColor
                paint.alpha = (offset * 255).toInt()
                canvas.drawCircle(
                    (left + i * (size + itemPadding)).toFloat(),
                    mHeight / 2f, radius, paint
                )
            } else if (i == direction) {
                paint.color = selectColor
                paint.alpha = ((1 - offset) * 255).toInt()
                canvas.drawCircle(
                    (left + i * (size + itemPadding)).toFloat(),
                    mHeight / 2f, radius, paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        // Height is fixed at twice the dot size: with size 20 the view is 40 px tall and dots are
        // centered at y 20.
        mHeight = 2 * size
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onPrepared(count: Int) {
        this.count = count
        current = 0
        // With offset 1, dot 0 starts fully highlighted and dot 1 starts invisible.
        direction = 1
        offset = 1f
        invalidate()
    }

    override fun onScrolled(current: Int, direction: Int, offset: Float) {
        this.current = current
        this.direction = direction
        this.offset = offset
        invalidate()
    }

    fun setColor(color: Int): DemoIndicatorView {
        this.color = color
        return this
    }

    fun setCount(count: Int): DemoIndicatorView {
        this.count = count
        return this
    }

    fun setCurrent(current: Int): DemoIndicatorView {
        this.current = current
        return this
    }

    fun setGravity(gravity: Int): DemoIndicatorView {
        this.gravity = gravity
        return this
    }

    fun setSelectColor(color: Int): DemoIndicatorView {
        this.selectColor = color
        return this
    }
}
