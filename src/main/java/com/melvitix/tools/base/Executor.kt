/*
 * Parcelable data class holding a no-argument function that returns TResult.
 */
package com.melvitix.tools.base

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Executor<TResult>(
    val invoke: () -> TResult
) : Parcelable
