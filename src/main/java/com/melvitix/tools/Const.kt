package com.melvitix.tools

/**
 * In-memory only; each process start restores these defaults.
 */
object Const {
    /** App 当前所使用的语言 如 in, en, zh */
    var appLanguage: String?  = "in"

    /** 用于 API Header */
    var headerLanguage: String?  = "in"

    var screenshot = true // 开关
}
