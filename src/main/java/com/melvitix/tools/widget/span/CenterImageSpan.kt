/*
 * Changes only how the image is drawn. Its size is still measured by ImageSpan.
 */
package com.melvitix.tools.widget.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * An ImageSpan drawn centred on the text line instead of on the baseline.
 */
class CenterImageSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // Puts the drawable's middle on the text's middle, using bounds.bottom as its height.
        // Example: y=100, ascent=-40, descent=10 and bounds.bottom=30 give 100-15-15=70.
        val transY = y + (fm.descent + fm.ascent) / 2 - drawable.bounds.bottom / 2
        // save and restore keep the translate from affecting the text drawn after this span.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
