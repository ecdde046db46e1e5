/*
 * Parcelable event carrying a code; only code is written to a parcel, so data is lost across
 * parcelling.
 */
package com.melvitix.tools.event

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BaseEvent<T>(
    var code: Int = 0
) : Parcelable {

    constructor(code: Int, data: T? = null) : this(code) {
        this.data = data
    }

    @IgnoredOnParcel
    var data: T? = null
}
