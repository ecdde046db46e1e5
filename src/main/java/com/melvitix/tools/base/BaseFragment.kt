/*
 * Base fragment that inflates its view binding once and hands back its root as the fragment view.
 * After the view is created it registers with EventUtils, then calls init and setListeners in that
 * order. Subclasses supply inflate and can override onEvent to receive BaseEvent posts on the main
 * thread.
 */
package com.melvitix.tools.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment<B : ViewBinding> : androidx.fragment.app.Fragment(), View.OnClickListener {

    /**
     * 用于inflate方法传入的
     * 交给子类重写之后传入自己的viewbinding对象
     */
    abstract val inflate: (LayoutInflater) -> B

    /**
     * bindView的懒加载
     */
    val binding: B by lazy {
        // Inflated on first access and kept for the fragment's lifetime, so a later onCreateView
        // returns the same root.
        inflate(layoutInflater)
    }

    //获取上下文
    val requireContext get() = requireContext()

    //获取关联的Activity
    val requireActivity get() = requireActivity()

    //获取Fragment
    val fragment get() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration comes before init and is paired with unregister in onDestroy rather than
        // onDestroyView.
        EventUtils.register(this)
        init()
        setListeners()
    }

    /**
     * 初始化界面数据
     */
    abstract fun init()
    /**
     * 设置界面监听
     */
    abstract fun setListeners()

    override fun onDestroy() {
        super.onDestroy()
        EventUtils.unregister(this)
    }

    /**
     * 事件总线响应订阅(重写此方法)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent<Any>) {

    }
}
