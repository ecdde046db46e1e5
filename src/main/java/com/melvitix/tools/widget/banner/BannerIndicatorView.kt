/*
 * Base view for banner page indicators: subclasses receive the page count in onPrepared and the
 * current page, direction and offset in onScrolled.
 */
package com.melvitix.tools.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 广告页面指示器类
 *
 */

abstract class BannerIndicatorView : View {
    abstract fun onPrepared(count: Int)

    abstract fun onScrolled(current: Int, direction: Int, offset: Float)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
