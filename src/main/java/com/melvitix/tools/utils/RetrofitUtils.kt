/*
 * Builds Retrofit clients that convert with Gson. Each call makes its own OkHttpClient with
 * LoginChainInterceptor and a RetrofitHostnameVerifier. verifyHostname returns whatever the
 * default HttpsURLConnection verifier decides.
 */
@file:JvmName("RetrofitUtils")

package com.melvitix.tools.utils

import com.melvitix.tools.base.LoginChainInterceptor
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit with Gson, the logging interceptor and the platform's host name check.
 */
fun createRetrofit(baseUrl: String): Retrofit {
    val client = OkHttpClient.Builder()
        .addInterceptor(LoginChainInterceptor())
        .hostnameVerifier(RetrofitHostnameVerifier())
        .build()
    // If the base URL has a path, it must end in '/', or Retrofit.Builder.baseUrl throws
    // IllegalArgumentException.
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

fun verifyHostname(hostname: String, session: SSLSession): Boolean =
    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
