package com.melvitix.tools.utils

import java.math.BigDecimal

object BigDecimalUtils {
    /**
     * 格式化
     *
     * @param value 原始值
     * @param newScale 小数点位数
     * @return 格式化后的值
     */
    fun scale(value: Double, newScale: Int): Double {
        // BigDecimal(double) keeps the exact binary value, so 2.675 at scale 2 rounds to 2.67.
        return BigDecimal(value).setScale(newScale, BigDecimal.ROUND_HALF_UP).toDouble()
    }
}
