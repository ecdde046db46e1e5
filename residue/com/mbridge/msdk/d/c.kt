/*
 * Static helpers that each wrap a short fixed sequence of calls: building a string and logging it,
 * turning an exception or code into an error object for a listener or reporter, reading JSON-lexer
 * characters at a summed offset, small arithmetic, and map or list setup. They share no state.
 * Several append to the caller's StringBuilder, so that builder still holds the added text
 * afterwards. Helpers that run an Intrinsics check throw on a null value before doing anything
 * else.
 */
package com.mbridge.msdk.d

import android.widget.RelativeLayout
import com.inmobi.ads.controllers.a_2
import com.inmobi.media.g2
import com.inmobi.media.l5
import com.inmobi.media.w5
import com.mbridge.msdk.foundation.same.report.k
import com.mbridge.msdk.foundation.tools.ad
import com.tradplus.ads.base.adapter.TPLoadAdapterListener
import com.tradplus.ads.base.common.TPError
import com.tradplus.ads.common.serialization.asm.MethodWriter
import com.tradplus.ads.common.serialization.parser.JSONLexerBase
import com.tradplus.ads.common.serialization.parser.JSONScanner
import com.tradplus.ads.common.util.CustomLogUtils
import com.tradplus.ads.common.util.LogUtil
import kotlin.jvm.internal.Intrinsics
import org.json.JSONException

abstract class c {
    companion object {
        @JvmStatic
        fun A(builder: StringBuilder, part1: String, part2: String, utils: CustomLogUtils, log: CustomLogUtils.TradPlusLog) {
            // The full builder contents are logged, including anything the caller had appended
            // before part1.
            builder.append(part1); builder.append(part2); utils.log(log, builder.toString())
        }

        @JvmStatic
        fun B(e: Throwable, builder: StringBuilder, tag: String) {
            // A null message is appended as the text "null".
            builder.append(e.message); ad.a(tag, builder.toString())
        }

        @JvmStatic
        fun C(e: JSONException, w: w5) {
            w.a(g2(e))
        }

        @JvmStatic
        fun D(expression: String, l: l5, message: String) {
            // Throws if a_2.k() returns null, with expression as the description, so l.c is never
            // called with a null key.
            val key = a_2.k(); Intrinsics.checkNotNullExpressionValue(key, expression); l.c(key, message)
        }

        @JvmStatic
        fun a(i: Int, j: Int, k: Int, base: JSONLexerBase): Char {
            // The three offsets are summed before the read, e.g. 1, 2 and 3 read index 6.
            return base.charAt(i + j + k)
        }

        @JvmStatic
        fun b(i: Int, j: Int, k: Int, scanner: JSONScanner): Char {
            return scanner.charAt(i + j + k)
        }

        @JvmStatic
        fun c(i: Int, j: Int, k: Int): Int {
            // Int.hashCode() is the value itself, so c(3, 4, 5) gives (3 + 4) * 5 = 35; the
            // arithmetic can overflow silently.
            return (i.hashCode() + j) * k
        }

        @JvmStatic
        fun d(ui: UInt, i: Int): UInt {
            // Negative i wraps through toUInt, e.g. d(5u, -1) gives 4u.
            return ui + i.toUInt()
        }

        @JvmStatic
        fun e(range: IntRange, i: Int): Int {
            // Uses only endInclusive, so 0..9 with 2 gives 11, and an empty range still yields a
            // number.
            return range.endInclusive + i
        }

        @JvmStatic
        fun f(s: String): k {
            return k.a_2(s).a()
        }

        @JvmStatic
        fun g(code: String, message: String): TPError {
            val error = TPError(code); error.setErrorMessage(message); return error
        }

        @JvmStatic
        @OptIn(ExperimentalUnsignedTypes::class)
        fun h(lst: ULongArray, i: Int, fn: (ULong) -> Any?): Any? {
            // An index outside lst throws before fn runs.
            return fn(lst[i])
        }

        @JvmStatic
        fun i(prefix: String, suffix: String, value: Long): String {
            // i("a", "b", 42) builds "a42b".
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun j(value: String?, expression: String, prefix: String, e: Exception): String {
            Intrinsics.checkNotNullExpressionValue(value, expression)
            // A null exception message yields prefix followed by "null".
            return prefix + e.message
        }

        @JvmStatic
        fun k(w: MethodWriter, op: Int, owner: String, name: String, desc: String): StringBuilder {
            // The builder returned is new and empty, unrelated to the emitted instruction.
            w.visitMethodInsn(op, owner, name, desc); return StringBuilder()
        }

        @JvmStatic
        fun l(existing: String?, expression: String, initial: String): StringBuilder {
            Intrinsics.checkNotNullExpressionValue(existing, expression)
            return StringBuilder(initial)
        }

        @JvmStatic
        fun m(builder: StringBuilder, value: Int, middle: String, buffer: StringBuffer, reset: String): StringBuilder {
            // The whole builder, not just value and middle, is copied into buffer; the return
            // starts over from reset.
            builder.append(value); builder.append(middle); buffer.append(builder.toString()); return StringBuilder(reset)
        }

        @JvmStatic
        fun n(builder: StringBuilder, value: String, middle: String, buffer: StringBuffer, reset: String): StringBuilder {
            builder.append(value); builder.append(middle); buffer.append(builder.toString()); return StringBuilder(reset)
        }

        @JvmStatic
        fun <K, V> o(map: LinkedHashMap<K, ArrayList<V>>, key: K): ArrayList<V> {
            // Any list already stored under key is replaced; in a LinkedHashMap the key keeps its
            // original iteration position.
            val list = ArrayList<V>(); map[key] = list; return list
        }

        @JvmStatic
        fun <K, V> p(map: MutableMap<K, ArrayList<V>>, key: K): ArrayList<V> {
            val list = ArrayList<V>(); map[key] = list; return list
        }

        @JvmStatic
        fun <T> q(iterable: Iterable<T>?, iterableName: String, fn: ((T) -> Unit)?, fnName: String): Iterator<T> {
            // Either null argument throws here, named by the matching name string; fn itself is
            // never invoked.
            Intrinsics.checkNotNullParameter(iterable, iterableName)
            Intrinsics.checkNotNullParameter(fn, fnName)
            return iterable!!.iterator()
        }

        @JvmStatic
        fun r(code: Int, message: String, tag: String) {
            // Message comes first and then the code, e.g. "code=" with 404 gives "code=404".
            ad.a(tag, StringBuilder(message).append(code).toString())
        }

        @JvmStatic
        fun s(e: Exception, w: w5) {
            w.a(g2(e))
        }

        @JvmStatic
        fun t(e: Exception, builder: StringBuilder, tag: String) {
            builder.append(e.message); ad.b(tag, builder.toString())
        }

        @JvmStatic
        fun u(s: String, start: Int, p: RelativeLayout.LayoutParams, rule: Int) {
            // The anchor id is the hash of the text from start on; a start past the end of s
            // throws.
            p.addRule(rule, s.substring(start).hashCode())
        }

        @JvmStatic
        fun v(expression: String, l: l5, message: String) {
            val key = a_2.k(); Intrinsics.checkNotNullExpressionValue(key, expression); l.b(key, message)
        }

        @JvmStatic
        fun w(reason: String, listener: TPLoadAdapterListener) {
            listener.loadAdapterLoadFailed(TPError(reason))
        }

        @JvmStatic
        fun x(value: String?, expression: String, prefix: String, e: Exception) {
            Intrinsics.checkNotNullExpressionValue(value, expression)
            prefix + e.message
        }

        @JvmStatic
        fun y(prefix: String, tag: String, t: Throwable) {
            // The throwable goes in through its toString, not just its message.
            ad.b(tag, StringBuilder(prefix).append(t).toString())
        }

        @JvmStatic
        fun z(builder: StringBuilder, code: String) {
            // The caller's builder keeps the appended code after logging.
            builder.append(code); LogUtil.ownShow(builder.toString())
        }
    }
}
