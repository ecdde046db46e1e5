/*
 * Text view that clips its drawing to a circle or a rounded rectangle and can stroke a border
 * along that same shape. Settings come from XML in initAttrs or from the properties, whose setters
 * call invalidate so the next draw uses them. Each draw rebuilds the shared mPath from the current
 * size, clips to it, hands it to the outline provider, lets the text view draw, then strokes the
 * border on top.
 */
package com.melvitix.tools.widget.round

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView

import com.melvitix.tools.R

import kotlin.math.min

class RoundTextView : AppCompatTextView {
    /**
     * 圆形
     */
    var isCircle:Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 统一设置四个角半径
     */
    var radius:Float = 0F
        set(value) {
            field = value
            invalidate()
        }


    /**
     * 左上角半径
     */
    var radiusTopLeft:Float = 0F
        set(value) {
            field = value
            invalidate()
        }
        get() = if (field == 0F) radius else field

    /**
     * 右上角半径
     */
    var radiusTopRight:Float = 0F
        set(value) {
            field = value
            invalidate()
        }
        get() = if (field == 0F) radius else field

    /**
     * 左下角半径
     */
    var radiusBottomLeft:Float = 0F
        set(value) {
            field = value
            invalidate()
        }
        get() = if (field == 0F) radius else field

    /**
     * 右下角半径
     */
    var radiusBottomRight:Float = 0F
        set(value) {
            field = value
            invalidate()
        }
        get() = if (field == 0F) radius else field

    /**
     * 边框宽度
     */
    var borderWidth:Float = 0F
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 边框颜色
     */
    var borderColor:Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    private val mPath:Path = Path()
    /**
     * Stroke style, so drawPath paints only the outline of mPath as the border.
     */
    private val mPaint:Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * Path.addRoundRect takes an x and y radius per corner in the order top-left, top-right,
     * bottom-right, bottom-left; equal pairs give circular corners.
     */
    private fun getRadiusArray():FloatArray {
        return floatArrayOf(
            radiusTopLeft,
            radiusTopLeft,
            radiusTopRight,
            radiusTopRight,
            radiusBottomRight,
            radiusBottomRight,
            radiusBottomLeft,
            radiusBottomLeft
        )
    }

    private var rectF:RectF = RectF()

    constructor(context:Context) : super(context)
    constructor(
        context:Context,
        attrs:AttributeSet?,
    ) : super(
        context,
        attrs
    ) {
        initAttrs(context, attrs)
    }

    constructor(
        context:Context,
        attrs:AttributeSet?,
        defStyleAttr:Int,
        ) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    /**
     * Runs only when attrs is present; radius is read first because each corner attribute uses it
     * as its default.
     */
    private fun initAttrs(context:Context, attrs:AttributeSet?) {
        if (attrs != null) {
            val ta:TypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView)

            isCircle = ta.getBoolean(R.styleable.RoundTextView_round_is_circle, false)

            radius = ta.getDimension(R.styleable.RoundTextView_round_radius, 0F)

            radiusTopLeft = ta.getDimension(R.styleable.RoundTextView_round_radius_top_left, radius)

            radiusTopRight =
                ta.getDimension(R.styleable.RoundTextView_round_radius_top_right, radius)

            radiusBottomLeft =
                ta.getDimension(R.styleable.RoundTextView_round_radius_bottom_left, radius)

            radiusBottomRight =
                ta.getDimension(R.styleable.RoundTextView_round_radius_bottom_right, radius)

            borderWidth = ta.getDimension(R.styleable.RoundTextView_round_border_width, 0F)

            borderColor = ta.getColor(R.styleable.RoundTextView_round_border_color, Color.WHITE)

            ta.recycle()
        }
    }

    /**
     * Runs after the superclass constructor and before initAttrs, giving the view a transparent
     * color background when none was set.
     */
    init {
        if (background == null) {
            setBackgroundColor(0)
        }
    }

    override fun draw(canvas:Canvas) {
        // Paired with the restore at the end so the clip does not reach anything drawn on this
        // canvas afterwards.
        canvas.save()

        mPath.reset()

        if (isCircle) {
            val cX = width / 2F
            val cY = height / 2F
            // Circle mode overwrites radius with half the shorter side: 200 by 80 gives radius 40
            // centred at (100, 40).
            radius = min(cX, cY)

            mPath.addCircle(cX, cY, radius, Path.Direction.CW)
        } else {
            // Operator form of RectF.set, covering the view from (0, 0) to (width, height).
            rectF[0F, 0F, width.toFloat()] = height.toFloat()
            mPath.addRoundRect(rectF, getRadiusArray(), Path.Direction.CW)
        }

        canvas.clipPath(mPath)

        // Outline.setPath is only called on Android R and newer; on older versions the outline is
        // left untouched.
        outlineProvider = object:ViewOutlineProvider() {
            @RequiresApi(Build.VERSION_CODES.R)
            override fun getOutline(view:View?, outline:Outline?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outline?.setPath(mPath)
                }
            }
        }

        super.draw(canvas)

        if(borderWidth > 0){
            // The stroke is centred on the path and its outer half is clipped away, so a
            // borderWidth of 3 becomes a 6-wide stroke showing 3 inside.
            mPaint.strokeWidth = borderWidth * 2
            mPaint.color = borderColor
            canvas.drawPath(mPath, mPaint)
        }

        canvas.restore()
    }

    /**
     * A null background is swapped for a transparent ColorDrawable, so a drawable stays in place.
     */
    override fun setBackground(background:Drawable?) {
        super.setBackground(background ?: ColorDrawable(Color.TRANSPARENT))
    }
}
