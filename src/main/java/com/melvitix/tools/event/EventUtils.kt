/*
 * Thin wrappers over the default EventBus instance, which post, register and unregister objects.
 */
package com.melvitix.tools.event

import org.greenrobot.eventbus.EventBus

object EventUtils {

    /**
     * 发送消息
     */
    fun post(obj: Any?) {
        EventBus.getDefault().post(obj)
    }

    /**
     * 注册
     */
    fun register(context: Any?) {
        // Checking first makes a repeat register for the same subscriber do nothing.
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(context)
        }
    }


    /**
     * 取消注册
     */
    fun unregister(context: Any?) {
        // Unregistering an object that is not registered does nothing.
        if (EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().unregister(context)
        }
    }
}
