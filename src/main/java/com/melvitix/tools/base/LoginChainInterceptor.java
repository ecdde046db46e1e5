/*
 * Plugs into OkHttp as an interceptor and hands each request chain to LoginInterceptor.intercept,
 * returning its response and letting its IOException propagate.
 */
package com.melvitix.tools.base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class LoginChainInterceptor implements Interceptor {
    public LoginChainInterceptor() {
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        return LoginInterceptor.intercept(chain);
    }
}
