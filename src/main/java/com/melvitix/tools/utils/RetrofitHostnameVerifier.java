/*
 * Serves as a TLS HostnameVerifier whose decision for each hostname and session comes entirely
 * from RetrofitUtils.verifyHostname.
 */
package com.melvitix.tools.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class RetrofitHostnameVerifier implements HostnameVerifier {
    public RetrofitHostnameVerifier() {
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        return RetrofitUtils.verifyHostname(hostname, session);
    }
}
