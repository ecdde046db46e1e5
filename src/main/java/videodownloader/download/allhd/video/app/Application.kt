/*
 * Sets up app-wide services once when the application initializes. It runs InitHelper's module
 * setup, then gives the player a 200 MB cache and installs the factory for the spring-back view
 * used at the top edge. It then loads the language setting, registers activity-lifecycle logging
 * and calls LauncherIconUtils.launcherRes().
 */
package videodownloader.download.allhd.video.app

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.melvitix.tools.BaseApplication
import com.melvitix.tools.utils.log
import com.melvitix.tools.widget.spring.SpringBackViewDemo
import com.melvitix.tools.widget.spring.SpringLayout
import videodownloader.download.allhd.video.app.helper.InitHelper
import videodownloader.download.allhd.video.mvi.view.utils.LanguageUtils
import videodownloader.download.allhd.video.mvi.view.utils.LauncherIconUtils
import videodownloader.download.allhd.video.mvi.view.weight.video.PlayerView

class Application : BaseApplication() {
  private lateinit var context: Context

  /**
   * Logs only the created, started, resumed and save-instance-state events, each tagged with the
   * activity's simple class name; the pause, stop and destroy callbacks do nothing.
   */
  private fun registerActivityLifecycle() {
    registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        log("registerActivityLifecycleCallbacks onActivityCreated ${activity.javaClass.simpleName}")
      }

      override fun onActivityStarted(activity: Activity) {
        log("registerActivityLifecycleCallbacks onActivityStarted ${activity.javaClass.simpleName}")
      }

      override fun onActivityResumed(activity: Activity) {
        log("registerActivityLifecycleCallbacks onActivityResumed ${activity.javaClass.simpleName}")
      }

      override fun onActivityPaused(activity: Activity) {
      }

      override fun onActivityStopped(activity: Activity) {
      }

      override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
      ) {
        log("registerActivityLifecycleCallbacks onActivitySaveInstanceState ${activity.javaClass.simpleName}")
      }

      override fun onActivityDestroyed(activity: Activity) {
      }
    })
  }

  override fun init() {
    // Must stay first, because the player cache and language calls read context, and reading an
    // unset lateinit property throws UninitializedPropertyAccessException.
    context = this
    // 初始化各个模块
    InitHelper.initAll(this)

    // 初始化播放器缓存, 200m = 200* 1024 * 1024
    PlayerView.initCacheInApplication(context, 200L * 1024 * 1024)
    // 设置, 滑动到顶部时回弹所用的View
    SpringLayout.onCreateSpringBackViewToTop = { SpringBackViewDemo(it) }

    // 初始化语言
    LanguageUtils.init(context)

    registerActivityLifecycle()
    LauncherIconUtils.launcherRes()
  }
}
