/*
 * Keeps items in a mutable list and binds each one to a ViewBinding that a subclass inflates.
 * onCreateViewHolder wraps the binding from onCreateViewBinding in a BaseViewHolder, and
 * onBindViewHolder passes the binding, the item and its position to onBind. Each set, add, clear
 * and del call changes the list, then sends the matching RecyclerView notification, then calls its
 * optional onChange callback. onClick and onLongClick attach listeners that forward to the
 * onItemClick and onItemLongClick handlers.
 */
package com.melvitix.tools.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRecyclerViewAdapter<B : ViewBinding, T>(val context: Context) :
    RecyclerView.Adapter<BaseViewHolder<B>>() {
    val data = mutableListOf<T>()
    var onItemClick: ((View, B, T, Int) -> Unit)? = null
    var onItemLongClick: ((View, B, T, Int) -> Boolean)? = null

    /**
     * The listener keeps the position given at bind time but reads onItemClick only when clicked,
     * so a handler assigned later still runs.
     */
    fun onClick(view: View, binding: B, data: T, position: Int) {
        view.setOnClickListener {
            onItemClick?.invoke(it, binding, data, position)
        }
    }

    fun onLongClick(view: View, binding: B, data: T, position: Int) {
        view.setOnLongClickListener {
            // With no handler set, the listener returns false and the long click is not consumed.
            onItemLongClick?.invoke(it, binding, data, position) ?: false
        }
    }

    abstract fun onCreateViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean = false
    ): B

    abstract fun onBind(binding: B, data: T, position: Int)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<B> {
        val inflater = LayoutInflater.from(context)
        val binding = onCreateViewBinding(inflater, parent)
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<B>, position: Int) {
        onBind(holder.viewBinding, data[position], position)
    }

    open fun set(
        position: Int,
        data: T,
        onChange: ((position: Int, data: T) -> Unit)? = null
    ) {
        this.data[position] = data
        notifyItemChanged(position)
        onChange?.invoke(position, data)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun set(
        data: List<T>,
        onChange: ((data: List<T>) -> Unit)? = null
    ) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
        onChange?.invoke(data)
    }

    open fun add(
        position: Int,
        data: T,
        onChange: ((position: Int, data: T) -> Unit)? = null
    ) {
        this.data.add(position, data)
        notifyItemInserted(position)
        // Items from position to the end have shifted by one, so they are rebound to get new
        // positions; inserting at 2 into 5 items rebinds 4 items.
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, data)
    }

    open fun add(
        data: T,
        onChange: ((position: Int, data: T) -> Unit)? = null
    ) {
        // Read before adding, so it equals the new item's index.
        val index = itemCount
        this.data.add(data)
        notifyItemInserted(index)
        onChange?.invoke(index, data)
    }

    open fun add(
        position: Int,
        data: List<T>,
        onChange: ((position: Int, data: List<T>) -> Unit)? = null
    ) {
        this.data.addAll(position, data)
        notifyItemRangeInserted(position, data.size)
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, data)
    }

    open fun add(
        data: List<T>,
        onChange: ((position: Int, data: List<T>) -> Unit)? = null
    ) {
        val index = itemCount
        this.data.addAll(data)
        notifyItemRangeInserted(index, data.size)
        onChange?.invoke(index, data)
    }

    @SuppressLint("NotifyDataSetChanged")
    open fun clear(
        onChange: ((data: List<T>) -> Unit)? = null
    ) {
        // Copied before clearing so onChange receives the removed items.
        val data = this.data.toMutableList()
        this.data.clear()
        notifyDataSetChanged()
        onChange?.invoke(data)
    }

    open fun del(
        position: Int,
        onChange: ((position: Int, data: T) -> Unit)? = null
    ) {
        val data = this.data[position]
        this.data.removeAt(position)
        notifyItemRemoved(position)
        // Later items moved up one place and are rebound with their new positions.
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, data)
    }
}
