/*
 * Provides a ConstraintLayout whose background and children are clipped to a circle or to a
 * rectangle with rounded corners, with an optional border stroked on top. The settings are read
 * from XML attributes declared under RoundConstraintLayout or changed through setters that call
 * invalidate. Each draw rebuilds the shared Path, clips the canvas to it, sets it as the view
 * outline on newer platforms and then calls super.draw, which draws the background and dispatches
 * to the children inside that clip. The border is stroked last, so it sits over the children along
 * the edge of the shape.
 */
package com.melvitix.tools.widget.round

import android.content.Context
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvitix.tools.R

class RoundLayout : ConstraintLayout {
    /**
     * Fallback radius for every corner whose own field holds 0.
     */
    private var radius = 0f
    private var radiusTopLeft = 0f
    private var radiusTopRight = 0f
    private var radiusBottomLeft = 0f
    private var radiusBottomRight = 0f

    /**
     * When set, the shape is a circle centred in the layout and the radii are ignored.
     */
    private var isCircle = false

    /**
     * Border thickness in pixels as it appears on screen; nothing is stroked unless it is above 0.
     */
    private var borderWidth = 0f
    private var borderColor = Color.WHITE

    /**
     * Rebuilt on every draw and kept as a field because the outline provider reads it later.
     */
    private val mPath = Path()
    private val mPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private var rectF = RectF()

    constructor(context: Context) : super(context) {
        borderColor = Color.WHITE

        // Setting a background drawable clears the skip-draw flag that ViewGroups otherwise carry,
        // so the framework calls this class's draw and the clip is applied.
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        borderColor = Color.WHITE

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        borderColor = Color.WHITE

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
        initAttrs(context, attrs)
    }

    /**
     * Same setup as the other constructors, also passing a default style resource to
     * ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        borderColor = Color.WHITE

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
        initAttrs(context, attrs)
    }

    /**
     * With null attrs every field keeps its default. setRadius is called before the corners
     * because each corner attribute defaults to the radius just read; given radius 6dp and no
     * corner attributes, every corner stores that pixel value, so later setRadius calls no longer
     * change those corners.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout)
            setCircle(
                typedArray.getBoolean(R.styleable.RoundConstraintLayout_round_is_circle, false)
            )
            setRadius(typedArray.getDimension(R.styleable.RoundConstraintLayout_round_radius, 0f))
            setRadiusTopLeft(typedArray.getDimension(
                R.styleable.RoundConstraintLayout_round_radius_top_left,
                radius
            ))
            setRadiusTopRight(typedArray.getDimension(
                R.styleable.RoundConstraintLayout_round_radius_top_right,
                radius
            ))
            setRadiusBottomLeft(typedArray.getDimension(
                R.styleable.RoundConstraintLayout_round_radius_bottom_left,
                radius
            ))
            setRadiusBottomRight(typedArray.getDimension(
                R.styleable.RoundConstraintLayout_round_radius_bottom_right,
                radius
            ))
            setBorderWidth(
                typedArray.getDimension(R.styleable.RoundConstraintLayout_round_border_width, 0f)
            )
            setBorderColor(
                typedArray.getColor(R.styleable.RoundConstraintLayout_round_border_color, Color.WHITE)
            )
            // All values are read before recycling; the TypedArray must not be used after this.
            typedArray.recycle()
        }
    }

    // Corner radii in the order Path.addRoundRect expects
    private val radiusArray: FloatArray
        get() = floatArrayOf(
            getRadiusTopLeft(), getRadiusTopLeft(),
            getRadiusTopRight(), getRadiusTopRight(),
            getRadiusBottomRight(), getRadiusBottomRight(),
            getRadiusBottomLeft(), getRadiusBottomLeft()
        )

    override fun draw(canvas: Canvas) {
        canvas.save()
        // Start from an empty path so earlier shapes are not kept.
        mPath.reset()
        if (isCircle) {
            val width = width / 2f
            val height = height / 2f
            // The circle takes half the shorter side and leaves the shared radius as set.
            // A 300x200 layout gives centre (150, 100) and radius 100.
            mPath.addCircle(width, height, Math.min(width, height), Path.Direction.CW)
        } else {
            // Equivalent to RectF.set(0, 0, width, height), spanning the whole layout.
            rectF[0f, 0f, width.toFloat()] = height.toFloat()
            mPath.addRoundRect(rectF, radiusArray, Path.Direction.CW)
        }
        // Because this happens before super.draw, the background and every child drawn by
        // dispatchDraw are cut to the shape.
        canvas.clipPath(mPath)
        // A new provider on each draw; Outline.setPath is used only from API 30, and nothing is
        // set on the outline on older versions.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                if (outline != null && Build.VERSION.SDK_INT >= 30) {
                    outline.setPath(mPath)
                }
            }
        }
        super.draw(canvas)
        if (borderWidth > 0) {
            // The stroke is centred on the path and the clip is still active, so only the inside
            // half remains: borderWidth 5 gives a 10 pixel stroke showing 5 pixels.
            mPaint.strokeWidth = borderWidth * 2
            mPaint.color = borderColor
            // Drawn after super.draw, so the border covers any child content along the edge.
            canvas.drawPath(mPath, mPaint)
        }
        // Undoes the clip set above by returning to the state saved at the start.
        canvas.restore()
    }

    fun isCircle(): Boolean {
        return isCircle
    }

    fun setCircle(isCircle: Boolean) {
        this.isCircle = isCircle
        invalidate()
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
        invalidate()
    }

    fun getBorderColor(): Int {
        return borderColor
    }

    fun setBorderWidth(borderWidth: Float) {
        this.borderWidth = borderWidth
        invalidate()
    }

    fun getBorderWidth(): Float {
        return borderWidth
    }

    /**
     * Null is replaced with a transparent ColorDrawable, so the layout keeps a background drawable
     * and its draw keeps being called.
     */
    override fun setBackground(background: Drawable?) {
        super.setBackground(background ?: ColorDrawable(Color.TRANSPARENT))
    }

    fun getRadius(): Float {
        return radius
    }

    /**
     * Only the shared value changes; corners holding their own non-zero value keep it.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    fun getRadiusTopLeft(): Float {
        // A stored 0 hands the corner to the shared radius, so radius 16 with topLeft 0 returns 16
        // and a square corner is not possible while the radius is non-zero.
        return if (radiusTopLeft == 0f) radius else radiusTopLeft
    }

    fun setRadiusTopLeft(radiusTopLeft: Float) {
        this.radiusTopLeft = radiusTopLeft
        invalidate()
    }

    fun getRadiusTopRight(): Float {
        return if (radiusTopRight == 0f) radius else radiusTopRight
    }

    fun setRadiusTopRight(radiusTopRight: Float) {
        this.radiusTopRight = radiusTopRight
        invalidate()
    }

    fun getRadiusBottomLeft(): Float {
        return if (radiusBottomLeft == 0f) radius else radiusBottomLeft
    }

    fun setRadiusBottomLeft(radiusBottomLeft: Float) {
        this.radiusBottomLeft = radiusBottomLeft
        invalidate()
    }

    fun getRadiusBottomRight(): Float {
        return if (radiusBottomRight == 0f) radius else radiusBottomRight
    }

    fun setRadiusBottomRight(radiusBottomRight: Float) {
        this.radiusBottomRight = radiusBottomRight
        invalidate()
    }
}
