/*
 * Wraps the system Vibrator service for one-shot and patterned vibrations. init must run before
 * any vibrate call, because the lateinit vibrator throws otherwise. Each overload does nothing on
 * devices without a vibrator and falls back to the older long-based calls below API 26.
 */
package com.melvitix.tools.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtils {

    private lateinit var vibrator: Vibrator

    /**
     * 初始化对象
     */
    fun init(context: Context){
        // 获取系统的Vibrator系统服务对象
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * 振动指定毫秒
     */
    fun vibrate(milliseconds: Long) {
        if(vibrator.hasVibrator()) { // 判断手机硬件是否有震动马达
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // VibrationEffect建议使用，可以设置震动幅度，效果更好，但API版本要不低于26
                vibrator.vibrate(CommonUtils.oneShotVibration(milliseconds))
            } else {
                vibrator.vibrate(milliseconds)
            }
        }
    }

    /**
     * 振动指定毫秒
     */
    fun vibrate(milliseconds: Long, amplitude: Int) {
        if(vibrator.hasVibrator()) { // 判断手机硬件是否有震动马达
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // VibrationEffect建议使用，可以设置震动幅度，效果更好，但API版本要不低于26
                vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
            } else {
                // Below API 26 the amplitude is ignored and only the duration is used.
                vibrator.vibrate(milliseconds)
            }
        }
    }

    /**
     * 实现震动的提醒功能，类似于电话android:repeat="-1"：不重复，只震动一次(如：0, 400ms震动，250ms停止,200ms震动，500ms停止)
     * android:repeat="1"：重复，从第二个单位开始震动(1, 400ms震动，250ms停止)
     */
    fun vibrate(timings: LongArray, repeat: Int) {
        if(vibrator.hasVibrator()) { // 判断手机硬件是否有震动马达
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // VibrationEffect建议使用，可以设置震动幅度，效果更好，但API版本要不低于26
                vibrator.vibrate(VibrationEffect.createWaveform(timings, repeat))
            } else {
                vibrator.vibrate(timings, repeat)
            }
        }
    }
}
