/*
 * Shared helper extensions: a weakly held global Context for resource lookups, walks up a
 * ContextWrapper chain to find a lifecycle or activity, Gson conversions between objects, JSON
 * strings and request bodies, null-tolerant number helpers, and view helpers for RecyclerView,
 * TabLayout, constraint Groups and the clipboard. init must run before any resource lookup,
 * because context is lateinit and reading it earlier throws. Once the held Context has been
 * collected, the lookups fall back to empty or zero values instead.
 */
package com.melvitix.tools.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object BaseExtension {

    /**
     * Held weakly so this object alone does not keep the passed Context from being collected.
     */
    lateinit var context: WeakReference<Context> /*静态全局context */
    fun init(context: Context) {
        this.context = WeakReference(context)
    }

    /**
     * 根据Context获取对应的生命周期
     */
    fun Context.getLifecycle(): Lifecycle? {
        // Steps down through baseContext until a LifecycleOwner turns up; an application context
        // unwraps to a base that is not a ContextWrapper, so the loop ends and null is returned.
        var currentContext = this
        while (currentContext is ContextWrapper) {
            return if (currentContext is LifecycleOwner) {
                currentContext.lifecycle
            } else {
                currentContext = currentContext.baseContext
                continue
            }
        }
        return null
    }

    /**
     * 根据Context获取对应的Activity
     */
    fun Context.getActivity(): ComponentActivity? {
        // Same walk as getLifecycle but stops at a ComponentActivity, so a ContextThemeWrapper
        // around an activity yields that activity.
        var currentContext = this
        while (currentContext is ContextWrapper) {
            return if (currentContext is ComponentActivity) {
                currentContext
            } else {
                currentContext = currentContext.baseContext
                continue
            }
        }
        return null
    }


    /**
     * 获取字符串
     */
    fun getString(stringId: Int): String {
        // Gives an empty string rather than throwing when the held Context is gone.
        return context.get()?.let {
            ContextCompat.getString(it, stringId)
        } ?: ""
    }

    /**
     * 获取Drawable
     */
    fun getDrawable(drawableId: Int): Drawable? {
        return context.get()?.let {
            ContextCompat.getDrawable(it, drawableId)
        }

    }


    /**
     * 获取颜色
     */
    fun getColor(colorId: Int): Int {
        // Gives 0 when the Context is gone, which reads as a fully transparent color.
        return context.get()?.let {
            ContextCompat.getColor(it, colorId)
        } ?: 0
    }

    /**
     * JvmName is needed because this getter would otherwise compile to the same getString(int)
     * signature as getString above.
     */
    val Int.string: String
        @JvmName("stringOf") get() = getString(this)

    /**
     * Renamed for the same reason, as it would otherwise clash with getColor(int).
     */
    val Int.color: Int
        @JvmName("colorOf") get() = getColor(this)

    /**
     * Any.asRequestBody
     */
    fun Any.asRequestBody(): RequestBody {
        // Serializes the receiver with Gson and sends the text as a UTF-8 JSON body; orEmpty only
        // satisfies the nullable return type of asJson.
        return asJson().orEmpty().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }


    /**
     * Boolean.toInt
     */
    fun Boolean?.toInt(): Int {
        return if (this == true) 1 else 0
    }

    /**
     * Int.toInt
     */
    fun Int?.getToInt(): Int {
        return this ?: 0
    }

    /**
     * String.sToInt
     */
    fun String?.sToInt(): Int {
        // Null or "" gives 0; any other non-numeric text, e.g. "1a", throws NumberFormatException
        // from toInt.
        return if (this.isNullOrEmpty()) 0 else this.toInt()
    }


    /**
     * Int?.vrgEquals(0,1,2)
     */
    fun Int?.vrgEquals(vararg list: Int): Boolean {
        // Stops at the first match: 2.vrgEquals(0, 1, 2) checks all three values and returns true,
        // while a null receiver or an empty list gives false.
        var result = false
        if (this != null) {
            for (i in list) {
                result = this == i
                if (result) break
            }
            return result
        }
        return result
    }


    /**
     * 安全执行
     */
    suspend fun <T, R> T.tryCatch(error: ((Exception) -> Unit)? = null, block: suspend (T) -> R): R? {
        // Any Exception from block is passed to error, printed and turned into null, so a null
        // result can mean either a failure or a block that returned null.
        return try {
            block(this)
        } catch (e: Exception) {
            error?.invoke(e)
            e.printStackTrace()
            null
        }
    }


    /**
     * Any.asJson()
     */
    fun Any?.asJson(): String? {
        // A null receiver stays null instead of becoming the JSON text "null".
        return if (this != null) Gson().toJson(this) else null
    }


    /**
     * Any.asJsonObject()
     */
    fun Any?.asJsonObject(): JsonObject? {
        // asJsonObject throws IllegalStateException when the receiver does not serialize to a JSON
        // object, e.g. a String or a List.
        return if (this != null) Gson().toJsonTree(this).asJsonObject else null
    }

    /**
     * Any.getAsJson()
     */
    fun Any.getAsJson(): String {
        return Gson().toJson(this)
    }

    //================================================

    /**
     * JsonObject.asObject()
     */
    inline fun <reified T> JsonObject.asObject(): T? {
        return try {
            // The anonymous TypeToken subclass keeps the full reified type, so List<Item> parses
            // into Item objects rather than raw maps; parse errors give null.
            Gson().fromJson(this, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null

        }
    }


    /**
     * String.asObject()
     */
    inline fun <reified T> String.asObject(): T? {
        return try {
            // Malformed text gives null after its stack trace is printed.
            Gson().fromJson(this, object : TypeToken<T>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null

        }
    }

    /**
     * Any.asType()
     */
    inline fun <reified T> Any?.asType(): T? {
        return this as? T
    }

    /**
     * Any.isType()
     */
    inline fun <reified T> Any?.isType(): Boolean {
        return this is T
    }


    //================================================


    /**
     * RecyclerView.cancelNextAnimation()
     * 关闭Item的变化动画
     */
    fun RecyclerView.cancelNextAnimation() {
        val animator: RecyclerView.ItemAnimator = itemAnimator ?: return
        if (animator is SimpleItemAnimator) {
            // Change animations stay off for all later updates until they are re-enabled; other
            // animator types are left untouched.
            animator.supportsChangeAnimations = false
        }
    }


    /**
     * 递归获取View的所有子View
     * @param clazz 要获取的View的类型
     * @return 所有子View
     */
    fun <T : View> View.getChildViews(clazz: Class<T>): List<T> {
        val childViews = mutableListOf<T>()
        // A matching view is collected without searching its children, so searching for ViewGroup
        // from a layout root returns only that root.
        if (clazz.isInstance(this)) {
            clazz.cast(this)?.let {
                childViews.add(it)
            }
        } else if (this is ViewGroup) {
            for (i in 0 until this.childCount) {
                val childView = this.getChildAt(i)
                childViews.addAll(childView.getChildViews(clazz))
            }
        }
        return childViews
    }


    /**
     * 绑定TabLayout与ViewPager,并回调TabLayout与Tab事件
     */
    fun TabLayout.setupWithViewPager(viewPager2: ViewPager2, func: (TabLayout.Tab, Int) -> Unit): TabLayoutMediator {
        // func is called once for each tab with its page position so the caller can configure that
        // tab.
        val mediator = TabLayoutMediator(this, viewPager2) { tab, position ->
            func(tab, position)
        }
        // attach fills the tabs from the pager's adapter; the returned mediator lets the caller
        // detach it later.
        mediator.attach()
        return mediator
    }

    /**
     * 设置组里面每个View的点击事件
     */
    fun Group.setGroupClickListener(listener: View.OnClickListener) {
        // Each referenced id is looked up from the root view, and ids with no matching view are
        // skipped.
        referencedIds.forEach { id ->
            rootView.findViewById<View>(id)?.setOnClickListener { view ->
                listener.onClick(view)
            }
        }
    }

    /**
     * 拷贝到粘贴板
     */
    fun Context.copyToClipboard(cs: CharSequence) {
        // With no clipboard service available, the copy does nothing.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Label", cs)
        clipboard?.let {
            it.setPrimaryClip(clip) // 设置剪切板内容
        }
    }
}
