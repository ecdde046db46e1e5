/*
 * Shared integer codes for token and auth timeouts, login, logout, shelf, history and photo-picker
 * completion events.
 */
package com.melvitix.tools.event

object EventCode {
    /**
     * token过期
     */
    const val TOKEN_TIMEOUT = 3000
    const val AUTH_TIMEOUT = 401
    const val SKIP_SHELF = 996
    const val LOGIN_SUCCESS = 997 // 登录成功
    const val LOGOUT_SUCCESS = 998 // 注销成功
    var PHOTO_OPEN_END = 999 // 相册库或者相机开启完成

    const val RECORD_HISTORY_SUCCESS = 995
}
