/*
 * Builders that wrap data in BannerModel objects for a ViewBinding type B and a data type D.
 * bannerModel wraps one item. bannerModels maps a list, giving every item the same tag and onBind.
 * Each model's view type is the hash of B's class name, so models sharing a binding class share a
 * view type. Bindings are created by reflection on B's static bind and inflate methods, which the
 * reified B makes possible inside these inline functions.
 */
@file:JvmName("BannerModelKt")

package com.melvitix.tools.widget.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.BaseMultipleModel

inline fun <reified B : ViewBinding, reified D : Any> bannerModel(
    data: D,
    tag: String? = null,
    noinline onBind: (BaseMultipleModel<B, D>.() -> Unit)? = null,
): BannerModel<B, D> {
    return object : BannerModel<B, D>(data, tag) {
        override val viewType: Int = B::class.java.name.hashCode()

        override fun onBind() {
            // 优先使用传入的onBind，其次使用adapter中注册的binder
            val block = adapter.binders[B::class.java.name + "&" + D::class.java.name]?.let {
                it.block as BaseMultipleModel<B, D>.() -> Unit
            }
            (onBind ?: block)?.invoke(this)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onBindViewBinding(view: View): B {
            // Calls B's static bind(View); a B without that method makes getDeclaredMethod throw
            // NoSuchMethodException.
            return B::class.java.getDeclaredMethod("bind", View::class.java).invoke(null, view) as B
        }

        @Suppress("UNCHECKED_CAST")
        override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): B {
            // Boolean::class.java is the primitive boolean that the inflate signature needs.
            // Passing false leaves attaching the view to the caller.
            return B::class.java.getDeclaredMethod(
                "inflate", LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(
                null,
                layoutInflater,
                viewGroup,
                false
            ) as B
        }
    }
}

inline fun <reified B : ViewBinding, reified D : Any> bannerModels(
    data: List<D>,
    tag: String? = null,
    noinline onBind: (BaseMultipleModel<B, D>.() -> Unit)? = null,
): List<BannerModel<B, D>> {
    // Builds the same model as bannerModel once per item, so an empty list gives an empty list.
    return data.map {
        object : BannerModel<B, D>(it, tag) {
            override val viewType: Int = B::class.java.name.hashCode()

            override fun onBind() {
                // 优先使用传入的onBind，其次使用adapter中注册的binder
                val block = adapter.binders[B::class.java.name + "&" + D::class.java.name]?.let { binder ->
                    binder.block as BaseMultipleModel<B, D>.() -> Unit
                }
                (onBind ?: block)?.invoke(this)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onBindViewBinding(view: View): B {
                return B::class.java.getDeclaredMethod("bind", View::class.java).invoke(null, view) as B
            }

            @Suppress("UNCHECKED_CAST")
            override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): B {
                return B::class.java.getDeclaredMethod(
                    "inflate", LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.java
                ).invoke(
                    null,
                    layoutInflater,
                    viewGroup,
                    false
                ) as B
            }
        }
    }
}
