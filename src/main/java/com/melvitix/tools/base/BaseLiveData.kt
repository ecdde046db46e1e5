/*
 * Makes postValue (from any thread) and value assignment (main thread only) public.
 */
package com.melvitix.tools.base

import androidx.lifecycle.LiveData

open class BaseLiveData<T> : LiveData<T>() {

    open fun post(t: T?) {
        postValue(t)
    }

    open fun set(t: T?) {
        value = t
    }
}
