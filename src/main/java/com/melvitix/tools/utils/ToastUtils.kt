/*
 * Shows one toast at a time using a weakly held context set by init, which must run before show
 * because the lateinit context throws otherwise. Each show cancels the previous toast. A per-call
 * or global callback can then adjust the new toast before it is displayed.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

object ToastUtils {
    lateinit var context: WeakReference<Context>
    /**
     * The last toast shown, kept so the next call can cancel it.
     */
    private var toast : Toast? = null
    private var onCustomize: ((toast: Toast, duration: Int, text: CharSequence) -> Toast?)? = null

    fun init(context: Context) {
        this.context = WeakReference(context)
    }

    fun setOnCustomize(onCustomize: ((toast: Toast, duration: Int, text: CharSequence) -> Toast?)?) {
        this.onCustomize = onCustomize
    }

    fun getOnCustomize(): ((toast: Toast, duration: Int, text: CharSequence) -> Toast?)? {
        return onCustomize
    }

    fun show(
        text: CharSequence?,
        duration:Int = Toast.LENGTH_SHORT,
        onCustomize: ((toast: Toast, duration: Int, text: CharSequence) -> Toast?)? = null
    ) {
        // Null or blank text, or a context that has been garbage-collected, shows nothing.
        if (!text.isNullOrBlank()) context.get()?.let {
            toast?.cancel()
            toast = Toast.makeText(it, text, duration)
            toast?.let {
                // 局部定制返回null时再交给全局定制，最终显示的始终是新建的Toast
                onCustomize?.invoke(it, duration, text) ?: getOnCustomize()?.invoke(it, duration, text)
                it.show()
            }
        }
    }
}
