/*
 * Base for API holders that create Retrofit service interfaces from a subclass-supplied base URL.
 */
package com.melvitix.tools.base

import com.melvitix.tools.utils.createRetrofit

/**
 * 存放所有网络请求API的抽象基类
 */
abstract class BaseAPI {
    abstract val baseUrl: String

    inline fun <reified T> create(): T {
        return createRetrofit(baseUrl).create(T::class.java)
    }
}
