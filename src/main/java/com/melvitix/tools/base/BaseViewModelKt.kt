/*
 * Returns the owner's instance of the reified ViewModel type through ViewModelProvider, creating
 * it when first requested.
 */
@file:JvmName("BaseViewModelKt")

package com.melvitix.tools.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified T : BaseViewModel<*, *>> createViewModel(owner: ViewModelStoreOwner): T {
    return ViewModelProvider(owner)[T::class.java]
}
