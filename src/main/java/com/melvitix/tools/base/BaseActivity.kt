/*
 * Base activity whose onCreate optionally blocks screenshots and lets a global create hook stop
 * setup. Otherwise it sets the lazily inflated binding as content, adjusts the status bar, and
 * registers the event bus, activity tracking and three result launchers, then calls the subclass's
 * init and setListeners. Permission and activity-result requests each keep one pending callback
 * field, which the matching launcher calls with a boolean outcome. onDestroy reverses the
 * registration.
 */
package com.melvitix.tools.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.Const
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventUtils
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.StatusBarUtils
import com.melvitix.tools.utils.Sync
import com.melvitix.tools.utils.log
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity 基类。
 * 集中处理事件总线（[EventUtils]）、权限申请（[requestPermission] 等）、
 * Activity 创建回调（[ActivityUtils.onCreate]）、全局 [binding]、[context]/[activity] 便捷属性，
 * 以及基于 [dataStore] 的 [dataStoreSync]。
 *
 *
 * 子类需实现：
 *  - [inflate]：返回 ViewBinding 实例；
 *  - [init]：视图初始化；
 *  - [setListeners]：事件监听注册；
 *  - [onEvent]：事件总线回调（可选重写）。
 */
abstract class BaseActivity<B : ViewBinding> : FragmentActivity(), View.OnClickListener {

    // ---- 事件总线 ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: BaseEvent<Any>) { }

    // ---- 抽象方法 ----
    abstract val inflate: (LayoutInflater) -> B
    abstract fun init()
    abstract fun setListeners()

    // ---- 绑定视图 ----

    val binding: B by lazy { inflate(layoutInflater) }

    // ---- 主题 ----

    var isDark: Boolean = true

    // ---- 生命周期实现 ----

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE is set unless Const.screenshot is true, so screenshots and screen recording
        // of this window are blocked by default.
        if (!Const.screenshot) window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )

        // 全局创建回调返回 true 时不再继续初始化
        if (ActivityUtils.onCreate(this, savedInstanceState)) return

        // The first access to binding runs the subclass's inflate through the lazy delegate, so
        // inflate must be usable at this point.
        setContentView(binding.root)

        // 状态栏处理

        StatusBarUtils.setStatusBarImmersive(activity)

        StatusBarUtils.setStatusBarLight(activity, false)

        // Registration comes before init so that launchers and event subscriptions exist when
        // subclass setup runs, and registerForActivityResult must be called before the activity is
        // started. If the hook above returned early, none of this runs and the launchers stay
        // null, so request calls do nothing.
        register()
        init()
        setListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregister()
    }

    // ---- DataStore ----

    val dataStoreSync: Sync by lazy { DataStoreUtils.run { context.dataStore.sync } }

    val dataStore: DataStore<Preferences> by lazy { DataStoreUtils.run { context.dataStore } }

    // ---- Activity 结果处理 ----

    // 普通申请权限
    private var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Each kind of request holds only one callback. A new request made before the previous result
     * arrives replaces it, so the earlier caller is never called back.
     */
    private var onPermissionResult: ((Boolean) -> Unit)? = null

    // 多个申请权限
    private var permissionsLauncher: ActivityResultLauncher<Array<String>>? = null
    private var onPermissionsResult: ((Boolean) -> Unit)? = null

    // 启动 Activity 并获取结果
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var onActivityResultCallback: ((Boolean, Intent?, ActivityResult) -> Unit)? = null

    private fun register() {
        EventUtils.register(this)
        ActivityUtils.add(this)
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
            onPermissionResult?.invoke(result == true)
        }
        // The map of grants reduces to true only when every value is true, and an empty map also
        // gives true.
        permissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionsResult?.invoke(result?.values?.all { it } == true)
        }
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            log("**************** result " + result.resultCode)
            // Success means resultCode equals RESULT_OK. The returned Intent may be null, and the
            // raw ActivityResult is passed along for other codes.
            onActivityResultCallback?.invoke(result.resultCode == RESULT_OK, result.data, result)
        }
    }

    fun requestPermission(permission: String, onResult: ((Boolean) -> Unit)? = null) {
        this.onPermissionResult = onResult
        permissionLauncher?.launch(permission)
    }

    fun requestPermissions(permissions: Array<String>, onResult: ((Boolean) -> Unit)? = null) {
        this.onPermissionsResult = onResult
        permissionsLauncher?.launch(permissions)
    }

    fun startActivityForResult(intent: Intent,
        onResult: ((Boolean, Intent?, ActivityResult) -> Unit)? = null) {
        this.onActivityResultCallback = onResult
        activityResultLauncher?.launch(intent)
    }

    /**
     * Releases the launchers registered in onCreate and removes this activity from ActivityUtils
     * and EventUtils.
     */
    private fun unregister() {
        ActivityUtils.remove(this)
        EventUtils.unregister(this)
        permissionLauncher?.unregister()
        permissionsLauncher?.unregister()
        activityResultLauncher?.unregister()
    }

    // ---- 便捷引用 ----

    val context: Context get() = this
    val activity: BaseActivity<B> get() = this

}
