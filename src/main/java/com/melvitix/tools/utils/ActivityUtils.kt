/*
 * Keeps an in-memory list of the activities that callers register with add and remove, and answers
 * stack-style queries over it. Queries use the last entries as the top of the stack. Whether an
 * entry is current depends on its isFinishing flag. The onCreate hook lets an activity restart the
 * app at rebootAfterRecycling when the system recreates it from saved state.
 */
package com.melvitix.tools.utils

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

object ActivityUtils {
    /**
     * Returns true only when a saved state exists and a restart target is set. The caller has then
     * been finished, and a new task has been started at the target.
     */
    var onCreate: (activity: FragmentActivity, savedInstanceState: Bundle?) -> Boolean = { activity, savedInstanceState ->
        if (savedInstanceState != null && rebootAfterRecycling != null) {
            val intent = Intent(activity, rebootAfterRecycling)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
            true
        } else {
            false
        }
    }

    /**
     * 系统重启时会导致所有activity重新启动，销毁全局变量，从而导致无法正常使用，跳转到指定启动页
     */
    var rebootAfterRecycling: Class<*>? = null

    /**
     * app的activity栈
     */
    private val activities = arrayListOf<FragmentActivity>()

    /**
     * 获取activity列表
     */
    val list: List<FragmentActivity> get() = activities

    fun add(a: FragmentActivity) {
        activities.add(a)
    }

    fun remove(a: FragmentActivity) {
        activities.remove(a)
    }

    /**
     * Finishes only the most recently added entry, whether or not it is already finishing.
     */
    fun back() {
        if (list.isNotEmpty()) list.last().finish()
    }

    fun closeAll() {
        for (a in list) a.finish()
    }

    fun closeAll(c: Class<*>) {
        for (a in list) {
            // Matches the exact class only, so subclasses of c are left open.
            if (a::class.java == c) a.finish()
        }
    }

    fun closeAllExceptThis(a: FragmentActivity) {
        for (other in list) {
            if (other != a) other.finish()
        }
    }

    fun closeAllExceptThis(c: Class<*>) {
        for (a in list) {
            if (a::class.java != c) a.finish()
        }
    }

    /**
     * 关闭相同的activity
     */
    fun closeRepeat(a: FragmentActivity) {
        for (other in list) {
            if (other != a && other::class.java == a::class.java) other.finish()
        }
    }

    /**
     * 判断activity是否存在
     */
    fun exist(c: Class<*>): Boolean {
        for (a in list) {
            if (a::class.java == c) return true
        }
        return false
    }

    fun getCurrentActivity(): FragmentActivity? {
        if (list.isNotEmpty()) {
            // Scans from the end and skips finishing entries. For [A, B(finishing)] it returns A.
            for (i in list.size - 1 downTo 0) {
                if (!list[i].isFinishing) {
                    return list[i]
                }
            }
        }
        return null
    }

    fun getPrevActivity(): FragmentActivity? {
        if (list.size > 1) {
            // Starts one below the last entry even when the last is finishing. For [A, B,
            // C(finishing)] it returns B.
            for (i in list.size - 2 downTo 0) {
                if (!list[i].isFinishing) {
                    return list[i]
                }
            }
        }
        return null
    }
}
