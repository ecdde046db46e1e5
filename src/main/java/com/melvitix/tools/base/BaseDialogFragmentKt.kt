/*
 * Builds a FastDialogFragment whose bindingInflate is set to the given inflate function.
 */
@file:JvmName("BaseDialogFragmentKt")

package com.melvitix.tools.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

fun <B : ViewBinding> dialog(inflate: (LayoutInflater) -> B): FastDialogFragment<B> = FastDialogFragment<B>().also { it.bindingInflate = inflate }
