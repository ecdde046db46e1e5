/*
 * ViewPager2 adapter that serves pages from a list of ready fragment instances, and set swaps in a
 * whole new list and redraws. Item ids come from each fragment's hashCode, and containsItem checks
 * the same values so FragmentStateAdapter can tell which existing pages survive a swap.
 */
package com.melvitix.tools.base

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class BaseFragmentAdapter : FragmentStateAdapter {

    constructor(fragment: Fragment) : super(fragment.childFragmentManager, fragment.lifecycle)

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle)

    constructor(fragmentManager: FragmentManager, lifecycle: Lifecycle) : super(fragmentManager, lifecycle)

    //储存数据的容器
    private val items: ArrayList<Fragment> = arrayListOf()

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself, not a new fragment.
        return items[position]
    }

    override fun getItemCount(): Int = items.size

    override fun containsItem(itemId: Long): Boolean {
        // Must agree with getItemId; an id whose fragment is no longer in items gives false, so
        // its page can be dropped.
        return items.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    /**
     * 获取数据
     */
    val data: List<Fragment> get() = items

    /**
     * 注入数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun set(list: List<Fragment>) {
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

}
