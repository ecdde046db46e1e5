/*
 * Adapts a list of mixed models to a RecyclerView: each model gives its view type, inflates its
 * own ViewBinding and binds itself. The add, set, del and clear overloads edit models, keep
 * checkedMap's position keys in step, send the matching notify calls and then run the optional
 * onChange. Selection is kept in checkedMap in the order rows were checked and follows checkMode.
 */
package com.melvitix.tools.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

@SuppressLint("NotifyDataSetChanged")
abstract class BaseMultipleRecyclerViewAdapter(val context: Context) :
    RecyclerView.Adapter<BaseMultipleViewHolder>()
{
    /**
     * Single mode keeps at most one row checked; multiple mode checks rows independently.
     */
    companion object
    {
        const val CHECK_MODE_SINGLE = 1
        const val CHECK_MODE_MULTIPLE = 2
    }

    /** 参数：位置、是否选中 */
    var onChecked: ((Int, Boolean) -> Unit)? = null

    /** 点击事件，参数：View、当前的数据模型 */
    var onItemClick: ((View, BaseMultipleModel<*, *>) -> Unit)? = null

    /** 长按事件，参数：View、当前的数据模型 */
    var onItemLongClick: ((View, BaseMultipleModel<*, *>) -> Boolean)? = null

    /** 数据列表 */
    val models: MutableList<BaseMultipleModel<*, *>> = mutableListOf()

    /** 绑定器 */
    val binders: MutableMap<String, Binder<*, *>> = mutableMapOf()

    /** 选择模式，[CHECK_MODE_SINGLE]、[CHECK_MODE_MULTIPLE] */
    var checkMode = CHECK_MODE_SINGLE

    /** 选择项 */
    internal val checkedMap = mutableMapOf<Int, BaseMultipleModel<*, *>>()

    /** 记录当前的位置 */
    private var position = 0

    /** 添加一组 */
    open fun add(
        data: List<BaseMultipleModel<*, *>>,
        onChange: ((Int, List<BaseMultipleModel<*, *>>) -> Unit)? = null
    )
    {
        // This is the old size, so it is the first new index; e.g. 3 items plus 2 gives
        // notifyItemRangeInserted(3, 2).
        val positionStart = itemCount
        models += data
        notifyItemRangeInserted(positionStart, data.size)
        onChange?.invoke(positionStart, data)
    }

    /** 刷新一组 */
    open fun set(
        data: List<BaseMultipleModel<*, *>>,
        onChange: ((List<BaseMultipleModel<*, *>>) -> Unit)? = null
    )
    {
        models.clear()
        // Old checked positions would point at rows of the replaced list.
        checkedMap.clear()
        models += data
        notifyDataSetChanged()
        onChange?.invoke(data)
    }

    /** 添加一组 */
    open fun add(
        position: Int,
        data: List<BaseMultipleModel<*, *>>,
        onChange: ((Int, List<BaseMultipleModel<*, *>>) -> Unit)? = null
    )
    {
        models.addAll(position, data)
        // Checked keys at or after the insertion point move by the inserted count; e.g. checked
        // {1, 4} with 2 rows inserted at 3 become {1, 6}.
        shiftChecked(position, data.size)
        notifyItemRangeInserted(position, data.size)
        // Rebinds rows from the insertion point on, since onClick and onLongClick capture the
        // position when a row is bound.
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, data)
    }

    /** 更新一组中的一项 */
    open fun set(
        position: Int,
        data: BaseMultipleModel<*, *>,
        onChange: ((Int, BaseMultipleModel<*, *>) -> Unit)? = null
    )
    {
        models[position] = data
        notifyItemChanged(position)
        onChange?.invoke(position, data)
    }

    /** 添加 */
    open fun add(
        data: BaseMultipleModel<*, *>,
        onChange: ((Int, BaseMultipleModel<*, *>) -> Unit)? = null
    )
    {
        val positionStart = itemCount
        models.add(data)
        notifyItemInserted(positionStart)
        onChange?.invoke(positionStart, data)
    }

    /** 添加 */
    open fun add(
        position: Int,
        data: BaseMultipleModel<*, *>,
        onChange: ((Int, BaseMultipleModel<*, *>) -> Unit)? = null
    )
    {
        models.add(position, data)
        shiftChecked(position, 1)
        notifyItemInserted(position)
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, data)
    }

    /** 删除 */
    open fun del(
        position: Int,
        onChange: ((Int, BaseMultipleModel<*, *>) -> Unit)? = null
    )
    {
        val item = models[position]
        models.removeAt(position)
        // Drops the deleted row's selection, then moves later keys down by one; e.g. checked {2,
        // 5} minus row 2 becomes {4}.
        checkedMap.remove(position)
        shiftChecked(position + 1, -1)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, itemCount - position)
        onChange?.invoke(position, item)
    }

    /** Checked keys from [from] on move with their rows, in the order they were checked. */
    private fun shiftChecked(from: Int, by: Int)
    {
        // mapKeys returns an insertion-ordered map, so the check order survives the shift.
        val shifted = checkedMap.mapKeys { if (it.key >= from) it.key + by else it.key }
        checkedMap.clear()
        checkedMap += shifted
    }

    /** 全选/全不选 */
    fun checkAll(checked: Boolean = true)
    {
        // Returns without a refresh when nothing would change; onChecked is not called here.
        if (checked && checkedMap.size != models.size)
        {
            // 全选
            models.forEachIndexed { index, item ->
                checkedMap[index] = item
            }
        }
        else if (!checked && checkedMap.isNotEmpty()) checkedMap.clear()
        else return
        notifyDataSetChanged()
    }

    /** 清空列表 */
    open fun clear(
        onChange: ((List<BaseMultipleModel<*, *>>) -> Unit)? = null
    )
    {
        models.apply {
            clear()
            checkedMap.clear()
            notifyDataSetChanged()
            onChange?.invoke(this)
        }
    }

    /** 选择或反选一项 */
    fun check(position: Int, checked: Boolean = true)
    {
        // Out-of-range positions are ignored.
        val item = models.getOrNull(position) ?: return
        // A request that matches the current state returns early, with no refresh and no
        // onChecked.
        if ((checkedMap[position] != null) == checked) return

        when (checkMode)
        {
            CHECK_MODE_SINGLE ->
            {
                // Keys are copied before clearing so each previously checked row can be refreshed
                // as unchecked.
                checkedMap.keys.toList().apply {
                    checkedMap.clear()
                    forEach {
                        notifyItemChanged(it)
                    }
                }
                if (checked)
                {
                    checkedMap[position] = item
                    notifyItemChanged(position)
                }
                onChecked?.invoke(position, checked)
            }
            CHECK_MODE_MULTIPLE ->
            {
                if (checked) checkedMap[position] = item else checkedMap.remove(position)
                notifyItemChanged(position)
                onChecked?.invoke(position, checked)
            }
        }
    }

    override fun getItemCount(): Int
    {
        return models.size
    }

    override fun onBindViewHolder(holder: BaseMultipleViewHolder, position: Int)
    {
        // The model binds itself and gets the adapter so it can reach binders and the click
        // helpers.
        models[holder.adapterPosition].onBind(this, holder)
    }

    override fun getItemViewType(position: Int): Int
    {
        // Saved for onCreateViewHolder, which gets only the viewType but needs a model to inflate
        // from.
        this.position = position
        return models[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMultipleViewHolder
    {
        // Uses the model last seen by getItemViewType; as holders are reused by viewType, models
        // sharing one should inflate the same binding.
        return models[position]
            .onInflateViewBinding(LayoutInflater.from(context), parent)
            .let {
                BaseMultipleViewHolder(it.root)
            }
    }

    /** 注册绑定，参数：绑定、数据模型 */
    inline fun <reified B : ViewBinding, reified D> onBind(
        noinline block: (BaseMultipleModel<B, D>) -> Unit
    )
    {
        // The key is the binding class name and data class name joined by '&'; registering a pair
        // again replaces its block.
        val key = "${B::class.java.name}&${D::class.java.name}"
        binders[key] = Binder(block)
    }

    /** 注册点击事件 */
    fun onClick(view: View, position: Int)
    {
        view.setOnClickListener {
            // Reads the model at click time from the position captured at bind time.
            onItemClick?.invoke(it, models[position])
        }
    }

    /** 注册长按事件，注意：返回true表示拦截，则不会响应点击事件 */
    fun onLongClick(view: View, position: Int)
    {
        view.setOnLongClickListener {
            // Without a handler it returns false, so the click still fires.
            return@setOnLongClickListener onItemLongClick?.invoke(
                it,
                models[position]
            ) ?: false
        }
    }

    /** 是否全选 */
    fun isCheckAll() = checkedMap.size == itemCount

    /** 获取最后一个选中的项的位置 */
    fun getCheckedPosition() = checkedMap.keys.lastOrNull()

    /** 获取所有选中的项的位置 */
    fun getCheckedPositions() = checkedMap.keys.toList()

    /** 获取最后一个选中的数据模型 */
    fun getCheckedModel() = checkedMap.values.lastOrNull()

    /** 获取选中的集合 */
    fun getCheckedModels() = checkedMap.values.toList()

    data class Binder<B : ViewBinding, D>(
        var block: (BaseMultipleModel<B, D>) -> Unit
    )
}

/** 初始化调度器 */
fun adapter(
    context: Context,
    block: (BaseMultipleRecyclerViewAdapter.() -> Unit) = {}
): BaseMultipleRecyclerViewAdapter
{
    // An anonymous subclass suffices because the base declares no abstract members; block then
    // configures it as receiver.
    val adapter = object : BaseMultipleRecyclerViewAdapter(context) {}
    adapter.block()
    return adapter
}
