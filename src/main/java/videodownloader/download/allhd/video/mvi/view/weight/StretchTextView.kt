/*
 * Collapses a text view to at most max lines. A pre-draw listener checks the laid-out text, and
 * when it runs past that count it rebuilds the text: the lines before the last allowed one, then
 * that line cut to fit beside an ellipsis and either a colored suffix word or a trailing image.
 * The built span is kept so a click can restore it. Clicks only act once truncation has happened,
 * and they toggle isStretch. Expanding is left to onMoreClick, and while isStretch is true the
 * listener stops truncating.
 */
package videodownloader.download.allhd.video.mvi.view.weight

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.melvitix.tools.base.BaseExtension
import videodownloader.download.allhd.video.R

class StretchTextView : AppCompatTextView, View.OnClickListener {

    /**
     * Last content passed to setContent; the truncation reads it in preference to the displayed
     * text.
     */
    private var text: String? = null
    /**
     * The truncated, styled text, put back when a click collapses the view again.
     */
    private var spannableText: SpannableString? = null
    /**
     * Set once truncation has run; until then clicks do nothing.
     */
    private var isPreDraw = false
    private var isStretch = false
    /**
     * Measures widths for cut; its size is copied from the view in init, so later textSize changes
     * do not reach it.
     */
    private var paint: Paint? = null


    /**
     * Line count the collapsed view shows; init assigns 3 again during construction.
     */
    var max = 3
    var onMoreClick: (() -> Unit)? = null
    var suffix: String? = null
    /**
     * A color resource id, resolved through ContextCompat when the span is built.
     */
    var suffixColor = R.color._24D5D1
    /**
     * Drawable resource id; 0 selects the text suffix, and any other value selects the image
     * suffix.
     */
    var suffixImage = 0

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Drops trailing characters until the string fits into the given width
    private fun cut(strSource: String, width: Float): String {
        if (paint?.measureText(strSource) ?: 0f > width) {
            val strTemp = strSource.substring(0, strSource.length - 1)
            return cut(strTemp, width)
        }
        return strSource
    }

    private fun init() {
        max = 3
        suffix = BaseExtension.getString(R.string.more)
        suffixColor = R.color._24D5D1
        paint = Paint().apply {
            textSize = this@StretchTextView.textSize
        }
        // The listener returns true, so every draw goes ahead; the check runs before each frame.
        viewTreeObserver.addOnPreDrawListener { onPreDrawEllipsize(this) }
        setOnClickListener(this)
    }

    /**
     * The first click after truncation sets isStretch and calls onMoreClick; the next click clears
     * it and restores the saved truncated span.
     */
    override fun onClick(v: View) {
        if (isPreDraw) {
            if (isStretch) {
                isStretch = false
                setText(spannableText)
            } else {
                isStretch = true
                onMoreClick?.invoke()
            }
        }
    }

    fun setContent(content: String) {
        // Skips setText when the content is unchanged.
        if (text == null || text != content) {
            text = content
            setText(content)
        }
    }

    companion object {
        // Truncates the text at the last allowed line and appends "..." with the suffix text or image
        private fun onPreDrawEllipsize(view: StretchTextView): Boolean {
            if (!view.isStretch && view.lineCount > view.max) {
                // Text set through setText or the layout never reaches the text field, so the shown
                // text stands in for it.
                val text = view.text ?: view.getText().toString()
                // Offsets of the last allowed line; with max 3 this is line index 2.
                val start = view.layout.getLineStart(view.max - 1)
                val end = view.layout.getLineEnd(view.max - 1)
                val lastTextWidth = view.width - view.paddingStart - view.paddingEnd
                var lastLineContent: String? =
                    text.substring(start, if (end > text.length) text.length else end)

                lastLineContent = lastLineContent?.replace("\n", "")
                var content = ""
                if (view.suffixImage == 0) {
                    val spliceString: String = "..." + view.suffix
                    // Width left for the line is the padded width minus the ellipsis, suffix and a
                    // space; for example, 300px available with 40px of splice leaves 260px.
                    content = view.cut(lastLineContent.toString(), lastTextWidth - (view.paint?.measureText("$spliceString ")
                        ?: 0f)).toString()
                    content = text.substring(0, start) + content + spliceString
                    view.spannableText = SpannableString(content)
                    // lastIndexOf finds the appended suffix rather than an earlier match in the
                    // body.
                    val suffixIndex: Int = content.lastIndexOf(view.suffix.toString())
                    view.spannableText?.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(view.context, view.suffixColor)),
                        suffixIndex,
                        suffixIndex + (view.suffix?.length ?: 0),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // The trailing full-width space is the single character the image span covers.
                    content =
                        view.cut(lastLineContent.toString(), lastTextWidth - (view.paint?.measureText("...　 ")
                            ?: 0f)).toString()
                    content = text.substring(0, start) + content + "..." + "　"
                    view.spannableText = SpannableString(content)
                    val drawable: Drawable = view.resources.getDrawable(view.suffixImage)
                    // Scales the drawable so its longer side equals the text size; for example,
                    // 60x30 at text size 30 gives ratio 2 and bounds 30x15.
                    if (drawable.minimumWidth > drawable.minimumHeight) {
                        val ratio: Float = drawable.minimumWidth / view.textSize
                        drawable.setBounds(0, 0, view.textSize.toInt(), (drawable.minimumHeight / ratio).toInt())
                    } else {
                        val ratio: Float = drawable.minimumHeight / view.textSize
                        drawable.setBounds(0, 0, (drawable.minimumWidth / ratio).toInt(), view.textSize.toInt())
                    }
                    val span = ImageSpan(drawable)
                    view.spannableText?.setSpan(
                        span,
                        content.length - 1,
                        content.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                view.setText(view.spannableText)
                // Marks truncation as done so that clicks start toggling.
                view.isPreDraw = true
            }
            return true
        }
    }
}
