/*
 * Gives the library's base activity, fragment, launcher activity and presentation each a small
 * subclass bound to the test layout, so tests can build real screens from them. Each subclass
 * records what the base class calls on it. init sets a flag, and onEvent adds the event, or only
 * its code, to a list a test can read afterwards.
 */
package com.melvitix.tools

import android.content.Context
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseLauncherActivity
import com.melvitix.tools.base.BasePresentation
import com.melvitix.tools.databinding.LayoutTestBinding
import com.melvitix.tools.event.BaseEvent

/** Screens built on the library's base classes, as an app builds its own. */
class ScreenActivity : BaseActivity<LayoutTestBinding>() {
    /**
     * The base class calls this with its layout inflater to create the binding.
     */
    override val inflate: (LayoutInflater) -> LayoutTestBinding = LayoutTestBinding::inflate
    val events = mutableListOf<BaseEvent<Any>>()
    var initialised = false

    override fun init() {
        initialised = true
    }

    override fun setListeners() {}
    override fun onClick(v: View?) {}
    override fun onEvent(event: BaseEvent<Any>) {
        events += event
    }
}

class ScreenFragment : BaseFragment<LayoutTestBinding>() {
    override val inflate: (LayoutInflater) -> LayoutTestBinding = LayoutTestBinding::inflate
    val events = mutableListOf<Int>()
    override fun init() {}
    override fun setListeners() {}
    override fun onClick(v: View?) {}
    override fun onEvent(event: BaseEvent<Any>) {
        // Only the event's code is kept, not the event itself.
        events += event.code
    }
}

class ScreenLauncherActivity : BaseLauncherActivity() {
    var initialised = false
    override fun init() {
        initialised = true
    }
}

class ScreenPresentation(context: Context, display: Display) : BasePresentation<LayoutTestBinding>(context, display) {
    /**
     * Unlike the activity and fragment, the presentation gets its binding from a delegate built by
     * the base class's inflate.
     */
    override val binding: LayoutTestBinding by inflate(LayoutTestBinding::inflate)
    var initialised = false
    override fun init() {
        initialised = true
    }

    override fun setListeners() {}
    override fun onClick(v: View?) {}
}
