/*
 * Open, mutable holder of app and device identity fields; every field starts as null except
 * versionCode, which starts at 0.
 */
package com.melvitix.tools.bean

open class Header {
    var deviceId: String? = null
    var appName: String? = null
    var applicationId: String? = null
    var versionCode = 0
    var versionName: String? = null
    var channel: String? = null
    var os: String? = null
    var brand: String? = null
    var model: String? = null
    var release: String? = null
    var md5: String? = null
}
