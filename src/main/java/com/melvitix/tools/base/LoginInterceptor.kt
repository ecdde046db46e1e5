/*
 * Logs each OkHttp call through one interceptor. It formats the request URL, body and headers,
 * forwards the request down the chain, then formats the response code and a peeked copy of the
 * response body. The response itself is returned unchanged, and the static intercept delegates to
 * the same interceptor instance.
 */
package com.melvitix.tools.base

import com.melvitix.tools.base.BaseExtension.asJson
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

object LoginInterceptor {

    /**
     * Lets Java callers run the logging interceptor directly on a chain.
     */
    @JvmStatic
    fun intercept(chain: Interceptor.Chain): Response = mLoggingInterceptor.intercept(chain)

    val mLoggingInterceptor: Interceptor = Interceptor { chain ->
        val request = chain.request()
        httpLogD("请求发起", "url = ${request.url}" + "  requestBody = ${bodyToString(request)}")
        httpLogD("请求头", "url =  ${request.url} header = ${headerToString(request)}")
        val response = chain.proceed(request)
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，程序会报错
        val responseBody = response.peekBody(Long.MAX_VALUE)
        printLog(request.url.toString(), bodyToString(request), response.code, responseBody.string())
        // Returning the original response leaves its body stream unread for the caller.
        response
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8. A request without a
     * body gives an empty string, and an IOException while writing gives a fixed message.
     */
    private fun bodyToString(request: Request): String {
        return try {
            val copy = request.newBuilder().build()
            Buffer().apply {
                if (copy.body != null)
                    copy.body!!.writeTo(this)
            }.readUtf8()
        } catch (e: IOException) {
            "something error,when show requestBody"
        }
    }

    /**
     * Renders the request headers with the asJson extension, or a fixed message if an IOException
     * is thrown.
     */
    private fun headerToString(request: Request): String {
        return try {
            val build = request.newBuilder().build()
            return StringBuilder().apply {
                append(build.headers.asJson())
            }.toString()
        } catch (e: IOException) {
            "something error,when show requestHeader"
        }
    }

    /**
     * Prints one response block between two separator lines: URL, code and request body first,
     * then the response body.
     */
    private fun printLog(url: String, request: String, code: Int, msg: String) {
        httpLogE("请求响应",
            "===----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------")
        httpLogD("请求响应", "|| url  $url code = $code request   $request  ")
        httpLogD("请求响应", "|| $msg ")
        httpLogE("请求响应",
            "===----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------")
    }

    private fun httpLogD(tag: String, strLog: String) {
    }

    private fun httpLogE(tag: String, strLog: String) {
    }

}
