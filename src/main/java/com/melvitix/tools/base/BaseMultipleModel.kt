/*
 * Base item model for a multi-type RecyclerView adapter, pairing one data value with a
 * ViewBinding. The adapter calls the internal onBind, which records the adapter, view holder and
 * position, builds the binding, then runs the subclass onBind hook. Before that first bind,
 * adapter is uninitialized, so context, changed, isChecked and the click helpers throw.
 */
package com.melvitix.tools.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseMultipleModel<B : ViewBinding, D>(var data: D, var tag: String? = null) {

    /**
     * Item View Type
     */
    abstract val viewType: Int

    lateinit var adapter: BaseMultipleRecyclerViewAdapter
        private set

    /**
     * Current binding
     */
    lateinit var binding: B
        private set

    lateinit var viewHolder: BaseMultipleViewHolder
        private set
    /**
     * Set only in onBind, so it stays NO_POSITION before the first bind and can lag behind later
     * moves.
     */
    private var bindingAdapterPosition = RecyclerView.NO_POSITION

    abstract fun onBindViewBinding(view: View): B

    abstract fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): B

    /**
     * Current item position
     */
    open val position: Int
        get() = bindingAdapterPosition

    /**
     * Is init binding
     */
    val isInit: Boolean get() = this::binding.isInitialized

    /**
     * Item Context
     */
    val context: Context get() = adapter.context

    /**
     * Current This Item Notify Changed
     */
    fun changed() {
        adapter.notifyItemChanged(position)
    }

    /**
     * True when the adapter's checkedMap has an entry for the cached position.
     */
    val isChecked: Boolean get() = adapter.checkedMap[position] != null

    /**
     * On Item View Bind
     */
    internal fun onBind(adapter: BaseMultipleRecyclerViewAdapter, viewHolder: BaseMultipleViewHolder) {
        this.adapter = adapter
        this.viewHolder = viewHolder
        bindingAdapterPosition = viewHolder.adapterPosition
        // Created before onBind() so the subclass hook can read binding.
        binding = onBindViewBinding(viewHolder.itemView)
        onBind()
    }

    abstract fun onBind()

    fun onClick(view: View) {
        adapter.onClick(view, position)
    }

    fun onLongClick(view: View) {
        adapter.onLongClick(view, position)
    }

}
