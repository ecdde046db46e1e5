/*
 * Extension helpers that find a target string in a SpannableString and attach spans to it, plus
 * helpers to build that string and show it in a TextView. Each setX function searches from
 * startIndex and attaches its span to the first match. When fullMatch is set, it recurses from
 * that match's end to cover every later non-overlapping match. toSpannableString creates the
 * string and runs a block of these calls. load then shows it, turning on link handling when
 * clickable spans exist, and setText with highlights chains the two.
 */
package com.melvitix.tools.widget.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt

object SpanUtils {
    // 设置Bitmap
    fun SpannableString.setBitmap(
        context:Context,
        target:String,
        startIndex:Int = 0,
        ignoreCase:Boolean = false,
        fullMatch:Boolean = false,
        bitmap:Bitmap,
        centerVertical:Boolean = true,
    ):Int {
        // A blank target or negative startIndex returns -1 without searching; otherwise the result
        // is the end of the first match, even when fullMatch covers later ones.
        if (target.isNotBlank() && startIndex >= 0) {
            indexOf(target, startIndex, ignoreCase).let {
                if (it >= 0) {
                    val endIndex = it + target.length
                    if (centerVertical) {
                        setSpan(CenterImageSpan(context, bitmap), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        setSpan(ImageSpan(context, bitmap), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // The search resumes at endIndex, so matches never overlap: target "aa" covers
                    // 0 to 2 and 2 to 4 in "aaaa", but only 0 to 2 in "aaa".
                    if (fullMatch) {
                        setBitmap(
                            context,
                            target,
                            endIndex,
                            ignoreCase,
                            true,
                            bitmap,
                            centerVertical
                        )
                    }
                    return endIndex
                }
            }
        }
        return -1
    }

    fun SpannableString.setOnClick(
        target:String,
        startIndex:Int = 0,
        ignoreCase:Boolean = false,
        fullMatch:Boolean = false,
        onClick:() -> Unit,
    ):Int {
        if (target.isNotBlank() && startIndex >= 0) {
            indexOf(target, startIndex, ignoreCase).let {
                if (it >= 0) {
                    val endIndex = it + target.length
                    setSpan(object:ClickableSpan() {
                        override fun onClick(widget:View) {
                            onClick.invoke()
                        }

                        // Left empty so clickable text keeps its own color and gets no underline,
                        // unlike ClickableSpan's default link styling.
                        override fun updateDrawState(ds:TextPaint) {
                        }

                    }, it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (fullMatch) {
                        setOnClick(target, endIndex, ignoreCase, true, onClick)
                    }
                    return endIndex
                }
            }
        }
        return -1
    }

    fun SpannableString.setFontStyle(
        target:String,
        startIndex:Int = 0,
        ignoreCase:Boolean = false,
        fullMatch:Boolean = false,
        textColor:Int? = null,
        textSize:Float? = null,
        textStyle:Int? = null,
        typeface:Typeface? = null,
        centerVertical:Boolean = true,
    ):Int {
        if (target.isNotBlank() && startIndex >= 0) {
            indexOf(target, startIndex, ignoreCase).let {
                if (it >= 0) {
                    val endIndex = it + target.length
                    // With centerVertical, the size span draws the text itself, so textColor is
                    // handed to it as well. Without it, AbsoluteSizeSpan takes whole pixels, and
                    // 14.7 becomes 14.
                    textSize?.let { textSize ->
                        if (centerVertical) {
                            setSpan(
                                CenterAbsoluteSizeSpan(textSize, textColor),
                                it,
                                endIndex,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            setSpan(AbsoluteSizeSpan(textSize.toInt()), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    textColor?.let { textColor ->
                        setSpan(ForegroundColorSpan(textColor), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    textStyle?.let { textStyle ->
                        setSpan(StyleSpan(textStyle), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    typeface?.let { typeface ->
                        setSpan(CustomTypefaceSpan(typeface), it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    if (fullMatch) {
                        setFontStyle(
                            target,
                            endIndex,
                            ignoreCase,
                            true,
                            textColor,
                            textSize,
                            textStyle,
                            typeface,
                            centerVertical
                        )
                    }
                    return endIndex
                }
            }
        }
        return -1
    }

    fun SpannableString.setSpan(
        target:String,
        startIndex:Int = 0,
        ignoreCase:Boolean = false,
        fullMatch:Boolean = false,
        span:CharacterStyle,
    ):Int {
        if (target.isNotBlank() && startIndex >= 0) {
            indexOf(target, startIndex, ignoreCase).let {
                if (it >= 0) {
                    val endIndex = it + target.length
                    setSpan(span, it, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (fullMatch) {
                        // A span object attached a second time is moved rather than added, so each
                        // later match gets a CharacterStyle.wrap of it, applying the same styling
                        // through a new object.
                        setSpan(target, endIndex, ignoreCase, true, CharacterStyle.wrap(span))
                    }
                    return endIndex
                }
            }
        }
        return -1
    }

    /**
     * Copies the text into a new SpannableString, lets block add spans to it and returns it.
     */
    fun CharSequence.toSpannableString(block:(SpannableString) -> Unit = {}):SpannableString {
        val spannableString = SpannableString(this)
        block.invoke(spannableString)
        return spannableString
    }

    fun Spanned.load(tv:TextView):Spanned{
        // Clicks on a ClickableSpan only arrive with LinkMovementMethod; the transparent highlight
        // keeps the touched span from being tinted while pressed.
        if (getSpans(0,length, ClickableSpan::class.java).isNotEmpty()) {
            tv.highlightColor = Color.TRANSPARENT
            tv.movementMethod = LinkMovementMethod.getInstance()
        }
        tv.text = this
        return this
    }

    /**
     * 关键字高亮
     */
    fun TextView.setText(
        text:CharSequence?,
        highlight:List<String>?, @ColorInt color:Int,
    ) {
        // Colors every occurrence of each keyword. A null text sets nothing and leaves the view's
        // current text, while a null list sets the text unstyled.
        text?.toSpannableString { spannable ->
            highlight?.forEach {
                spannable.setFontStyle(it, fullMatch = true, textColor = color)
            }
        }?.load(this)
    }
}
