/*
 * Wraps a three-argument function as a Parcelable data class value.
 */
package com.melvitix.tools.base

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Executor3<in T1, in T2, in T3, out TResult>(val invoke: (T1, T2, T3) -> TResult) : Parcelable {
}
