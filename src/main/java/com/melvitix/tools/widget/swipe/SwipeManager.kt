/*
 * Keeps rows in groups, keyed by an int, as maps from each layout's hashCode to its onHide.
 * binding adds a row and sets its group, hide runs every onHide in a group, and entries remain
 * until remove drops the whole group.
 */
package com.melvitix.tools.widget.swipe

object SwipeManager{
    val list = mutableMapOf<Int,MutableMap<Int,() -> Unit>>()

    private fun get(hashCode: Int):MutableMap<Int,() -> Unit>{
        // Creates an empty group on first use, so hide on an unknown key leaves an empty entry
        // behind.
        return list[hashCode] ?: run {
            val newList = mutableMapOf<Int, () -> Unit>()
            list[hashCode] = newList
            newList
        }
    }

    /**
     * Binding the same layout again overwrites its entry, because the key is its hashCode.
     */
    fun binding(hashCode: Int,swipeLayout: SwipeLayout) {
        get(hashCode)[swipeLayout.hashCode()] = swipeLayout.onHide
        swipeLayout.group = hashCode
    }

    fun getCount(): Int{
        var count = 0
        list.values.forEach {
            count += it.size
        }
        return count
    }

    fun hide(hashCode: Int){
        get(hashCode).values.forEach {
            it.invoke()
        }
    }

    fun remove(hashCode: Int) = list.remove(hashCode)
}
