/*
 * Delegates to the like-named class in android.support.v4.media and returns its StringBuilder.
 */
package com.tp.ads;

public final class a_2 {
    public static StringBuilder a(String str) {
        return android.support.v4.media.a_2.v(str);
    }
}
