/*
 * Replacement span that draws its characters itself at a fixed text size, and optional color, on a
 * copy of the line's paint. It centres them vertically in the line box instead of sharing the
 * line's baseline.
 */
package com.melvitix.tools.widget.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.text.style.ReplacementSpan

class CenterAbsoluteSizeSpan(
    val textSize:Float,
    val textColor:Int? = null,
):ReplacementSpan() {
    override fun draw(
        canvas:Canvas,
        text:CharSequence?,
        start:Int,
        end:Int,
        x:Float,
        top:Int,
        y:Int,
        bottom:Int,
        paint:Paint,
    ) {
        TextPaint(paint).apply {
            this.textSize = this@CenterAbsoluteSizeSpan.textSize
            textColor?.let { this.color = it }
        }.let {
            // Moves the midpoint of the text's metrics onto the line's midpoint: with top 0,
            // bottom 40, y 30, fm.top -20 and fm.bottom 5 the text centre is 22.5, the line centre
            // 20, so textY is 27.5.
            val fontMetrics = it.fontMetrics
            val c = text?.subSequence(start, end).toString()
            // Shift the baseline so the text is vertically centred within the line
            val textY = (y.toFloat() - ((fontMetrics.bottom + y + y + fontMetrics.top) / 2F - (bottom + top) / 2F))
            canvas.drawText(c, x, textY, it)
        }
    }

    /**
     * Reports the width at the span's own size, truncated to whole pixels; fm is left unchanged.
     */
    override fun getSize(
        paint:Paint,
        text:CharSequence?,
        start:Int,
        end:Int,
        fm:Paint.FontMetricsInt?,
    ):Int {
        TextPaint(paint).apply {
            this.textSize = this@CenterAbsoluteSizeSpan.textSize
        }.let {
            return it.measureText(text?.subSequence(start, end).toString()).toInt()
        }
    }
}
