/*
 * Reads and writes the system brightness and brightness mode through Settings.System. It also sets
 * a per-window brightness that needs no permission.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.provider.Settings

import androidx.fragment.app.FragmentActivity

object BrightnessUtils {


    /**
     * 获取当前屏幕亮度
     */
    fun getScreenBrightness(context: Context): Int {
        // Falls back to 127 when the setting is absent; getScreenMode likewise falls back to 0.
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 127)
    }

    /**
     * 获取当前屏幕亮度模式
     */
    fun getScreenMode(context: Context): Int {
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0)
    }


    /**
     * 保存当前的屏幕亮度值，并使之生效 需要权限：android.permission.WRITE_SETTINGS
     *
     * @param context 调用此方法的context
     */

    @Suppress("DEPRECATION")
    fun saveScreenBrightness(context: Context, brightnessValue: Int) {
        try {
            val uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)
            Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightnessValue)
            // Notifying the setting's URI lets content observers of that brightness entry react.
            // Exceptions, such as those from a missing WRITE_SETTINGS grant, are printed and
            // ignored.
            context.contentResolver.notifyChange(uri, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 改变当前App 的亮度 ，不需要权限
     *
     * @param activity        activity
     * @param brightnessValue 要改变的值
     */
    fun setScreenBrightness(activity: FragmentActivity, brightnessValue: Int) {
        val window = activity.window
        val lp = window.attributes
        // Window brightness is a 0..1 fraction, so the 0–255 value is divided by 255: 255 gives
        // 1.0 and 128 gives about 0.5. Only this window changes, and the system setting stays
        // untouched.
        lp.screenBrightness = brightnessValue / 255f
        window.attributes = lp
    }


    /**
     * 设置当前屏幕的模式 需要权限：android.permission.WRITE_SETTINGS
     *
     * @param context 调用此方法的Context
     * @param mode    自动模式=1，手动模式=0
     */
    fun setScreenMode(context: Context, mode: Int) {
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
    }
}
