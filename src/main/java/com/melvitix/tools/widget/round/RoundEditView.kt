/*
 * Draws an editable text field clipped to a circle or to a rectangle with rounded corners, with an
 * optional border stroked along the same shape. Shape and border settings come from XML attributes
 * in initAttrs or from the setters, and each setter calls invalidate so the next draw uses the new
 * value. Every draw rebuilds one shared Path from the current size and settings, clips the canvas
 * to it, hands it to the view outline, lets the text field draw inside the clip and then strokes
 * the border over it. The canvas is shifted by the scroll offset around the clip and the border so
 * both stay on the view's bounds while the text scrolls.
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
import androidx.appcompat.widget.AppCompatEditText
import com.melvitix.tools.R

class RoundEditView : AppCompatEditText {
    /**
     * Shared corner radius in pixels; a per-corner field left at 0 falls back to this value when
     * the corner array is built.
     */
    private var radius = 0f
    private var radiusTopLeft = 0f
    private var radiusTopRight = 0f
    private var radiusBottomLeft = 0f
    private var radiusBottomRight = 0f

    /**
     * When true, draw uses a circle and every radius is ignored.
     */
    private var isCircle = false

    /**
     * Visible border thickness in pixels; a value of 0 or less draws no border at all.
     */
    private var borderWidth = 0f
    private var borderColor = Color.WHITE

    /**
     * Rebuilt at the start of every draw and read afterwards by the outline provider, so it holds
     * the shape from the latest draw.
     */
    private val mPath = Path()
    private val mPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private var rectF = RectF()

    constructor(context: Context) : super(context) {
        borderColor = Color.WHITE

        // A missing background is replaced with a transparent colour, so the view starts with a
        // background drawable.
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
     * With null attrs nothing is read and every field keeps its default. setRadius runs before the
     * corners because each corner attribute falls back to the radius just read: with a radius of
     * 8dp and no corner attributes, all four corners store that same pixel value, so a later
     * setRadius call leaves them unchanged.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.RoundEditView)
            setCircle(
                typedArray.getBoolean(R.styleable.RoundEditView_round_is_circle, false)
            )
            setRadius(typedArray.getDimension(R.styleable.RoundEditView_round_radius, 0f))
            setRadiusTopLeft(typedArray.getDimension(
                R.styleable.RoundEditView_round_radius_top_left,
                radius
            ))
            setRadiusTopRight(typedArray.getDimension(
                R.styleable.RoundEditView_round_radius_top_right,
                radius
            ))
            setRadiusBottomLeft(typedArray.getDimension(
                R.styleable.RoundEditView_round_radius_bottom_left,
                radius
            ))
            setRadiusBottomRight(typedArray.getDimension(
                R.styleable.RoundEditView_round_radius_bottom_right,
                radius
            ))
            setBorderWidth(
                typedArray.getDimension(R.styleable.RoundEditView_round_border_width, 0f)
            )
            setBorderColor(
                typedArray.getColor(R.styleable.RoundEditView_round_border_color, Color.WHITE)
            )
            // Every value has been read by now; the TypedArray must not be touched after
            // recycling.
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
        // Resetting first stops shapes from earlier draws from piling up in the same path.
        mPath.reset()
        if (isCircle) {
            val width = width / 2f
            val height = height / 2f
            // The circle takes half the shorter side and leaves the shared radius as set.
            // A 200x100 view gives centre (100, 50) and radius 50.
            mPath.addCircle(width, height, Math.min(width, height), Path.Direction.CW)
        } else {
            // Operator form of RectF.set(0, 0, width, height), covering the whole view in its own
            // coordinates.
            rectF[0f, 0f, width.toFloat()] = height.toFloat()
            mPath.addRoundRect(rectF, radiusArray, Path.Direction.CW)
        }
        // The canvas comes scrolled with the text, so the clip and the border are moved by the
        // scroll to stay on the view's bounds.
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        // Clipping before super.draw keeps the background, text and cursor inside the shape.
        canvas.clipPath(mPath)
        canvas.translate(-scrollX.toFloat(), -scrollY.toFloat())
        // A new provider is assigned on each draw; it passes the path only on API 30 and above and
        // sets nothing on the outline on older versions.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                if (outline != null && Build.VERSION.SDK_INT >= 30) {
                    outline.setPath(mPath)
                }
            }
        }
        super.draw(canvas)
        if (borderWidth > 0) {
            // The stroke is centred on the path and the canvas is still clipped to it, so only the
            // inner half shows: a borderWidth of 3 gives a 6 pixel stroke with 3 pixels visible.
            mPaint.strokeWidth = borderWidth * 2
            mPaint.color = borderColor
            // Same shift as for the clip; it is not undone here because the restore below returns
            // the canvas to its saved state.
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            canvas.drawPath(mPath, mPaint)
        }
        // Pairs with the save at the top and drops the clip and any translation left over.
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
     * Null is swapped for a transparent ColorDrawable, so clearing the background still leaves a
     * drawable in place.
     */
    override fun setBackground(background: Drawable?) {
        super.setBackground(background ?: ColorDrawable(Color.TRANSPARENT))
    }

    fun getRadius(): Float {
        return radius
    }

    /**
     * Changes only the shared value; corners holding their own non-zero value keep it.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    fun getRadiusTopLeft(): Float {
        // A stored 0 means the corner follows the shared radius, so a corner cannot be made square
        // while the radius is non-zero; with radius 12 and topLeft 0 this returns 12.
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
