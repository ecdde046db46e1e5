/*
 * Base Application that installs MultiDex and sets the WebView data directory suffix when the
 * context attaches, then initialises shared utilities and finally calls the subclass hook.
 */
package com.melvitix.tools

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.melvitix.tools.base.BaseExtension
import com.melvitix.tools.utils.SharedPreferencesUtils
import com.melvitix.tools.utils.ToastUtils
import com.melvitix.tools.utils.VibratorUtils
import com.melvitix.tools.utils.WebUtils

/**
 * @Description: 基类 Application
 */

abstract class BaseApplication : Application() {

    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate so secondary dex classes load first.
        MultiDex.install(this)
        WebUtils.setDataDirectorySuffix(this)
    }

    override fun onCreate() {
        super.onCreate()

        BaseExtension.init(this)

        SharedPreferencesUtils.init(this)
        VibratorUtils.init(this)   //振动器
        ToastUtils.init(this)

        // Runs last, so subclasses can rely on the utilities above.
        init()
    }

    //每次启动app时会执行，子类实现
    //一些需要在 onCreate() 中执行的，放到这个方法中去。
    abstract fun init()

}
