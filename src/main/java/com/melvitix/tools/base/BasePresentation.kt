/*
 * Shows a ViewBinding-based screen on a secondary Display. onCreate sets the binding's root as
 * content, then runs init and setListeners in that order so both see attached views. The instance
 * is registered with EventUtils from onStart to onStop, and onEvent, a no-op unless overridden,
 * receives BaseEvent posts on the main thread.
 */
package com.melvitix.tools.base

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePresentation<B : ViewBinding>(outerContext: Context, display: Display) :
    Presentation(outerContext, display), View.OnClickListener
{
    //region 参数
    //---------------------------------------------------------------------------------------------

    /**
     * 绑定视图
     * @see inflate
     */
    abstract val binding: B

    /** 本页 */
    val presentation: BasePresentation<B>
        get() = this

    //endregion

    //region 初始化
    //---------------------------------------------------------------------------------------------

    /** 绑定视图，参数：viewBinding方法 */
    fun <B> inflate(inflate: (LayoutInflater) -> B): Lazy<B> =
        lazy { inflate(layoutInflater) }

    public override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // First access of a binding declared with inflate creates it here, using this
        // Presentation's layoutInflater.
        setContentView(binding.root)
        init()
        setListeners()
    }

    /** 初始化页面数据 */
    abstract fun init()

    /** 设置监听 */
    abstract fun setListeners()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent<Any>)
    {
    }

    public override fun onStart()
    {
        super.onStart()
        // Registration is paired with unregistration in onStop, so events arrive only while
        // started.
        EventUtils.register(this)
    }

    public override fun onStop()
    {
        super.onStop()
        EventUtils.unregister(this)
    }

    //endregion
}
