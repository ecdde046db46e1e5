/*
 * Base activity that applies StatusBarUtils immersive and light settings, registers with
 * EventUtils and adds itself to ActivityUtils, all before calling the subclass's init. onDestroy
 * undoes the last two, and subclasses can override onEvent to receive BaseEvent posts on the main
 * thread.
 */
package com.melvitix.tools.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.StatusBarUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseLauncherActivity : FragmentActivity() {

    //获取当前Activity
    val activity: BaseLauncherActivity get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarImmersive(this)
        StatusBarUtils.setStatusBarLight(this,true)
        EventUtils.register(this)
        ActivityUtils.add(this)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration and the ActivityUtils add done in onCreate.
        EventUtils.unregister(this)
        ActivityUtils.remove(this)
    }

    /**
     * 初始化视图
     */
    abstract fun init()

    /**
     * 事件总线响应订阅(重写此方法)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent<Any>) {

    }
}
