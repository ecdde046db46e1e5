/*
 * Builds BaseMultipleModel items without writing subclasses, by reflecting on the reified
 * ViewBinding type. Each model derives its view type from the binding class name and creates
 * bindings through that class's static bind and inflate methods. At bind time it runs either the
 * given lambda or a binder the adapter registered for this binding and data type pair.
 */
package com.melvitix.tools.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <reified B : ViewBinding, reified D> adapterModels(
    data: List<D>,
    tag: String? = null,
    noinline onBind: (BaseMultipleModel<B, D>.() -> Unit)? = null
): List<BaseMultipleModel<B, D>> {
    return data.map {
        adapterModel(it, tag, onBind)
    }
}


inline fun <reified B : ViewBinding, reified D> adapterModel(
    data: D,
    tag: String? = null,
    noinline onBind: (BaseMultipleModel<B, D>.() -> Unit)? = null
): BaseMultipleModel<B, D> {
    return object : BaseMultipleModel<B, D>(data,tag) {

        override val viewType: Int get() {
            // Every model using the same binding class shares one view type, whatever its data
            // type.
            return B::class.java.name.hashCode()
        }

        override fun onBind() {
            val bindKey = "${B::class.java.name}&${D::class.java.name}"
            val binder = adapter.binders.get(bindKey)
            @Suppress("UNCHECKED_CAST")
            val extensionOnBind = binder?.block as (BaseMultipleModel<B, D>.() -> Unit)?
            val block: BaseMultipleModel<B, D>.() -> Unit = onBind ?: extensionOnBind ?: {}
            block(this)
        }

        override fun onBindViewBinding(view: View): B {
            return B::class.java.getDeclaredMethod("bind", View::class.java).invoke(null, view) as B
        }

        override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): B {
            return B::class.java.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            ).invoke(null, layoutInflater, viewGroup, false) as B
        }

    }
}
