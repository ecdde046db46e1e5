/*
 * A minimal SpringBackView whose view is a bare TextView; translation and stay callbacks are
 * empty.
 */
package com.melvitix.tools.widget.spring

import android.content.Context
import android.view.View
import android.widget.TextView

internal class SpringBackViewBottom(context: Context) : SpringBackView(context) {
    override fun createView(context: Context): View {
        return TextView(context)
    }

    override fun onTranslation(x: Float, y: Float) {
    }

    override fun onStay() {
    }
}
