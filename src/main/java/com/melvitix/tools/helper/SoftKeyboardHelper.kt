/*
 * Reports soft keyboard show and hide for EditTexts under a root view by comparing heights on each
 * global layout of the activity's decor view. The init block attaches the listener, and each pass
 * runs checkKeyboardState. That function measures the content height and the visible frame bottom,
 * fires onShow once when the visible bottom drops below the content height, then fires onHide once
 * when they match again. isKeyboardShowed and shownEditText carry state between passes, so hide is
 * reported for the field that showed it.
 */
package com.melvitix.tools.helper

import android.graphics.Rect
import android.view.View
import android.widget.EditText
import com.melvitix.tools.base.BaseExtension.getActivity
import com.melvitix.tools.base.BaseExtension.getChildViews
import com.melvitix.tools.utils.ViewUtils

class SoftKeyboardHelper(rootView: View) {

    var onShow: ((editText: EditText, height: Height) -> Unit)? = null
    var onHide: ((editText: EditText, height: Height) -> Unit)? = null

    data class Height(
        val contentViewHeight: Int,
        val contentVisibleHeight: Int,
        val keyboardHeightByContent: Int,
    )

    init {
        val decorView: View? = rootView.context?.getActivity()?.window?.decorView
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener {
            checkKeyboardState(decorView, rootView, this)
        }

    }

    // 记录软键盘是否显示的标记，true为显示
    private var isKeyboardShowed = false

    // The EditText that had focus when the keyboard showed, so the hide is reported for it.
    private var shownEditText: EditText? = null

    companion object {
        private fun checkKeyboardState(decorView: View, rootView: View, helper: SoftKeyboardHelper) {

            // Content height is the decor height minus the navigation bar, e.g. 2400 - 120 = 2280.
            val contentViewHeight = decorView.height - ViewUtils.run { rootView.context.navigationBarHeight }

            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            val contentVisibleHeight = rect.bottom

            // With a visible bottom of 1400, keyboardHeightByContent is 2280 - 1400 = 880.
            val keyboardHeight = Height(
                contentViewHeight,
                contentVisibleHeight,
                contentViewHeight - contentVisibleHeight
            )

            // Only react while an EditText inside the root view has focus, or while the keyboard
            // shown for one is still up
            val editText =
                rootView.getChildViews(EditText::class.java).firstOrNull { it.isFocused }
                    ?: helper.shownEditText ?: return
            if (!helper.isKeyboardShowed) {
                if (contentVisibleHeight < contentViewHeight) {
                    helper.isKeyboardShowed = true
                    helper.shownEditText = editText
                    helper.onShow?.invoke(editText, keyboardHeight)
                }
            } else if (contentVisibleHeight == contentViewHeight) {
                helper.isKeyboardShowed = false
                helper.shownEditText = null
                helper.onHide?.invoke(editText, keyboardHeight)
            }

        }
    }
}
