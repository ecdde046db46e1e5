package com.melvitix.tools.widget.spring

import android.content.Context
import android.view.View

/**
 * @Description: stretching header view and footer view
 */
abstract class SpringBackView(context: Context) {
    /**
     * 停留时间
     */
    open val stayTime = 1000L

    /**
     * 创建子View
     */
    internal val view: View = createView(context)

    /**
     * Called from the base property initializer, so overrides run before the subclass's own
     * properties are initialized and must not read them.
     */
    abstract fun createView(context: Context): View

    /**
     * @param  x 有效偏移像素
     * @param  y 有效偏移像素
     */
    abstract fun onTranslation(x: Float, y: Float)

    /**
     * 停留
     */
    abstract fun onStay()
}
