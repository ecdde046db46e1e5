/*
 * Parcelable data class holding a function from T1 to TResult.
 */
package com.melvitix.tools.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Executor1<T1, TResult>(val invoke: (T1) -> TResult) : Parcelable
