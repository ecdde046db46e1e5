/*
 * Wraps a two-argument function as a Parcelable data class value.
 */
package com.melvitix.tools.base

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Executor2<in T1, in T2, out TResult>(val invoke: (T1, T2) -> TResult) : Parcelable {
}
