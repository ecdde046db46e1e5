/*
 * Dialog fragment base that copies the subclass's inflate function into bindingInflate after the
 * parent's onCreate runs.
 */
package com.melvitix.tools.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<B : ViewBinding> : AbstractDialogFragment<B>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingInflate = inflate
    }

    abstract val inflate: (LayoutInflater) -> B

}
