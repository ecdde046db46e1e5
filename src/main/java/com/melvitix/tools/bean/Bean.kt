package com.melvitix.tools.bean

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Common response data
 */
@Parcelize
data class Bean<T>(
    var code: Int = -1,
    var message: String? = null, // 通信状态/错误信息
    var timestamp: Long? = 0 //时间戳
) : Parcelable {

    constructor(code: Int, data: T? = null, message: String? = null) : this(code, message) {
        this.data = data
    }

    /**
     * data is not written to the Parcel, so a bean read back from a Parcel has null data.
     */
    @IgnoredOnParcel
    var data: T? = null

    // Two beans never compare equal, not even the same instance
    override fun equals(other: Any?): Boolean = false
}
