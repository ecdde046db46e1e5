/*
 * A dialog fragment for any ViewBinding whose click, init and listener hooks all do nothing.
 */
package com.melvitix.tools.base

import android.view.View
import androidx.viewbinding.ViewBinding

class FastDialogFragment<VB : ViewBinding> : AbstractDialogFragment<VB>() {
    override fun onClick(v: View?) {
    }


    override fun init() {
    }

    override fun setListeners() {
    }
}
