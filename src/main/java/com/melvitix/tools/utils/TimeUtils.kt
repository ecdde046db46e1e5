/*
 * Converts between epoch milliseconds, Date values and formatted strings, and derives calendar
 * fields, day boundaries and elapsed-time labels. Each helper builds its own Calendar or
 * SimpleDateFormat from the default time zone and locale, so calls share no state. formatOther
 * uses getStartTimeByDay, getDate and getYear to choose a pattern, and format falls back to it for
 * times at least a week old. longToDate, isSameDay and stringToLong all pass through dateToString
 * and stringToDate.
 */
package com.melvitix.tools.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The lint suppression covers the pattern-only SimpleDateFormat constructors used throughout,
 * which take the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
object TimeUtils {

    /**
     * Full date-and-time pattern, usable as formatType in the formatting and parsing helpers and
     * used as longToString's default.
     */
    const val yyyyMMddHHmmss: String = "yyyy-MM-dd HH:mm:ss"

    const val yyyyMMdd: String = "yyyy-MM-dd"

    /**
     * 倒计时
     * @param millis 毫秒
     * @return 小时 : 分钟 : 秒
     */
    fun countDown(millis: Long): String {
        // Only whole seconds are kept and any sub-second remainder is dropped, so 59999 ms gives
        // 59 seconds.
        val seconds = millis / 1000L
        // Hours are not wrapped at 24, so 90000000 ms (25 hours) yields 25.
        val hour = seconds / 3600L
        val minute = seconds % 3600L / 60L
        val second = seconds % 60L
        // Each part below 10 gets a leading zero, and hours above 99 simply print more digits; for
        // example, 3725000 ms gives 01:02:05.
        return (if (hour > 9) hour.toString() else "0$hour") + ":" + (if (minute > 9) minute.toString() else "0$minute") + ":" + (if (second > 9) second.toString() else "0$second")
    }

    /**
     * Date类型转long类型
     * @param date
     * @return
     */
    fun dateToLong(date: Date): Long {
        return date.time
    }

    /**
     * 将Date格式的时间转换成String格式的时间
     * @param data
     * @param formatType
     * @return
     */
    fun dateToString(data: Date, formatType: String): String {
        // A new formatter is built on each call in the default locale and time zone, and an
        // invalid formatType makes SimpleDateFormat throw IllegalArgumentException.
        return SimpleDateFormat(formatType).format(data)
    }

    /**
     * 查询两个时间差 ， 单位天
     * @param timeInMillis1 毫秒
     * @param timeInMillis2 毫秒
     * @return 相差多少天
     */
    fun daysBetween(timeInMillis1: Long, timeInMillis2: Long): Int {
        val timeStart = Calendar.getInstance()
        timeStart.timeInMillis = timeInMillis1
        val timeEnd = Calendar.getInstance()
        timeEnd.timeInMillis = timeInMillis2
        // The difference is split into whole days by integer division, so partial days are
        // truncated and argument order does not matter; for example, 36 hours apart gives 1.
        return Math.abs((timeEnd.timeInMillis - timeStart.timeInMillis) / (1000 * 3600 * 24)).toInt()
    }

    /**
     * 磁带录音时间
     * @param duration 毫秒
     * @return 返回分钟'秒''
     */
    fun durationToTape(duration: Int): String {
        val seconds = duration / 1000
        val minute = seconds / 60
        val second = seconds % 60
        // Example: 125500 ms is 125 seconds, which is 2 minutes and 5 seconds, rendered as 2'05''.
        // Minutes are neither capped nor padded.
        return minute.toString() + "\'" + (if (second > 9) second.toString() else "0$second") + "\'\'"
    }

    /**
     * 当前时间格式化
     * @param time 毫秒时间戳
     * @return String
     */
    fun format(time: Long): String? {
        // Counts elapsed whole seconds from time to now; a future time gives a negative value and
        // therefore takes the first branch.
        val deltaSec = (System.currentTimeMillis() - time) / 1000
        // The thresholds are under a minute, under an hour, under a day and under a week, and each
        // label uses truncated units; for example, 7300 seconds shows as 2 hours.
        return if (deltaSec < 60L) {
            "刚刚"
        } else if (deltaSec < 60L * 60) {
            (deltaSec / 60).toString() + "分钟前"
        } else if (deltaSec < 60L * 60 * 24) {
            (deltaSec / 3600).toString() + "小时前"
        } else if (deltaSec < 60L * 60 * 24 * 7) {
            (deltaSec / (3600 * 24)).toString() + "天前"
        } else formatOther(time)
    }

    /**
     * 格式化时间：今天为时分、今年为月日、更早为年月日
     * @return String
     */
    fun formatOther(time: Long): String? {
        val now = Date()
        // Local midnight today, the lower bound for the time-only pattern.
        val todayStart = getStartTimeByDay(now).time
        // Local midnight on January 1 of this year; getDate takes a 1-based month, so 1 maps to
        // Calendar's January.
        val yearStart = getDate(now, getYear(now), 1, 1, 0, 0, 0, 0).time
        // The comparisons are strict, so a timestamp exactly at midnight falls to the next, wider
        // pattern.
        return when {
            time > todayStart -> {// 今天
                longToString(time, "HH:mm")
            }
            time > yearStart -> {// 今年
                longToString(time, "MM-dd")
            }
            else -> { // 更早
                longToString(time, "yyyy-MM-dd")
            }
        }
    }

    /**
     * 获取当前时间
     * @param format yyyy-MM-dd
     * @return String
     */
    fun getCurrentDate(format: String): String {
        // Formats the current instant with the given pattern in the default zone.
        return SimpleDateFormat(format).format(Date())
    }

    /**
     * 获取当前月份的天数
     *
     * @return int
     */
    fun getCurrentMonthDay(): Int {
        val calendar = Calendar.getInstance()
        // Moving to the 1st and rolling the day back by one wraps to the last day of the same
        // month instead of moving to the previous month; in February 2024 this returns 29.
        calendar.set(Calendar.DATE, 1)
        calendar.roll(Calendar.DATE, -1)
        return calendar.get(Calendar.DATE)
    }

    /**
     * 重新设置Date 时分秒等
     * @param date
     * @return
     */
    fun getDate(
        date: Date = Date(),
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
        second: Int? = null,
        millisecond: Int? = null
    ): Date {
        // Starts from the given date and overwrites only the fields whose argument is non-null, so
        // getDate(d, hour = 0) keeps d's date and its other time fields.
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = date
        year?.let { timeCalendar[Calendar.YEAR] = it }
        // Callers pass a 1-based month while Calendar.MONTH is 0-based, hence the minus one.
        month?.let { timeCalendar[Calendar.MONTH] = it - 1 }
        day?.let { timeCalendar[Calendar.DAY_OF_MONTH] = it }
        hour?.let { timeCalendar[Calendar.HOUR_OF_DAY] = it }
        minute?.let { timeCalendar[Calendar.MINUTE] = it }
        second?.let { timeCalendar[Calendar.SECOND] = it }
        millisecond?.let { timeCalendar[Calendar.MILLISECOND] = it }
        // Calendar is lenient by default, so out-of-range values carry over; for example, day 32
        // in January resolves to February 1.
        return timeCalendar.time
    }

    /**
     * 获得时间是哪一天
     * @param date
     * @return
     */
    fun getDay(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Day of the month, from 1 to 31.
        return calendar[Calendar.DAY_OF_MONTH]
    }

    // 函数功能：通过指定的日期字符串返回对应的星期名称。
    //     参数说明：date 为日期字符串，格式为：yyyy-MM-dd。
    //
    // 返回值说明：星期名称（随系统语言），解析失败返回 -1
    fun getDayOfWeekByDate(date: String): String {
        // Returned unchanged when parsing throws or yields null.
        var dayOfWeek: String = "-1"
        try {
            val myDate = SimpleDateFormat("yyyy-MM-dd").parse(date)
            // Pattern E renders the abbreviated weekday name in the default locale.
            val sdf = SimpleDateFormat("E")
            myDate?.let { dayOfWeek = sdf.format(it) }
        } catch (e: Exception) {
            // Any exception, including one from a malformed date string, is caught here and only
            // printed to standard output.
            println("错误!")
        }
        return dayOfWeek
    }

    /**
     * 根据日期 找到对应月份的 天数
     *
     * @param date
     * @return
     */
    fun getDaysByMonth(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Uses the same wrap-around as getCurrentMonthDay, but for the month that contains date;
        // for example, any day in April returns 30.
        calendar[Calendar.DATE] = 1
        // 从当月1号回滚一天，即为当月最后一天
        calendar.roll(Calendar.DATE, -1)
        return calendar.get(Calendar.DATE)
    }

    /**
     * 根据年 月 获取对应的月份 天数
     */
    fun getDaysByYearMonth(year: Int, month: Int): Int {
        // Starts from the current instant and then replaces year, month and day; the time of day
        // is kept but does not affect the result.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // month is 1-based; for example, year 2023 with month 2 gives 28.
        calendar[Calendar.MONTH] = month - 1
        calendar[Calendar.DATE] = 1
        // Rolling back from the 1st wraps to the month's last day without changing the month.
        calendar.roll(Calendar.DATE, -1)
        return calendar[Calendar.DATE]
    }

    /**
     * 获取结束时间 当天23.59
     * @param date
     * @return
     */
    fun getEndTimeByDay(date: Date): Date {
        // Keeps the input's calendar date in the default time zone and sets the last millisecond
        // of that day, mirroring getStartTimeByDay.
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = date
        timeCalendar[Calendar.HOUR_OF_DAY] = 23
        timeCalendar[Calendar.MINUTE] = 59
        timeCalendar[Calendar.SECOND] = 59
        timeCalendar[Calendar.MILLISECOND] = 999
        return timeCalendar.time
    }

    /**
     * 获得时间是几点钟
     *
     * @param date
     * @return
     */
    fun getHour(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Hour on the 24-hour clock, from 0 to 23.
        return calendar[Calendar.HOUR_OF_DAY]
    }

    /**
     * 获取时间转为毫秒
     * @param hour 时
     * @param minute 分
     * @param second 秒
     * @param millisecond 毫秒
     * @return Long
     */
    fun getMillisecond(hour: Int, minute: Int, second: Int, millisecond: Int): Long {
        // Worked example: 1 h, 2 min, 3 s and 4 ms give ((60 + 2) * 60 + 3) * 1000 + 4 = 3723004.
        // The factor 1000L moves the arithmetic to Long before the milliseconds are added.
        val time = ((hour * 60).plus(minute) * 60 + second) * 1000L
        return time + millisecond
    }

    /**
     * 获得时间是几分钟
     * @param date
     * @return
     */
    fun getMinute(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.MINUTE]
    }

    /**
     * 获得时间是几月份
     * @param date
     * @return
     */
    fun getMonth(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar months are 0-based, so one is added to return 1 to 12.
        return calendar[Calendar.MONTH] + 1
    }

    /**
     * 获取上个月同个日期
     */
    fun getMonthAgo(date: Date): String {
        val dft = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Calendar.add clamps the day to fit the shorter month, so March 31 becomes the last day
        // of February.
        calendar.add(Calendar.MONTH, -1)
        return dft.format(calendar.time)
    }

    /**
     * 得到若干天后的时间
     * @param date 当前时间
     * @param num 多少天
     * @return Date
     */
    fun getNextDay(date: Date, num: Int): Date {
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = date
        // A negative num moves backwards, and month and year boundaries carry over; for example,
        // January 30 plus 3 gives February 2.
        timeCalendar.add(Calendar.DAY_OF_MONTH, num)
        return timeCalendar.time
    }

    /**
     * 获得时间是几秒钟
     *
     * @param date
     * @return
     */
    fun getSecond(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.SECOND]
    }

    /**
     * 获取开始时间 当天00.00
     * @param date
     * @return
     */
    fun getStartTimeByDay(date: Date): Date {
        // Truncates to local midnight of the same day; formatOther relies on this for its today
        // check.
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = date
        timeCalendar[Calendar.HOUR_OF_DAY] = 0
        timeCalendar[Calendar.MINUTE] = 0
        timeCalendar[Calendar.SECOND] = 0
        timeCalendar[Calendar.MILLISECOND] = 0
        return timeCalendar.time
    }

    /**
     * 获得时间是哪一年
     * @param date
     * @return
     */
    fun getYear(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.YEAR]
    }

    /**
     * 是否为今天
     * @return Boolean
     */
    fun isSameDay(currentDate: Long): Boolean {
        // Both sides are cut to local midnight by a format-and-parse round trip, so they are equal
        // only when the calendar day matches in the default time zone.
        return longToDate(currentDate, "yyyy-MM-dd") == longToDate(System.currentTimeMillis(), "yyyy-MM-dd")
    }

    /**
     * long转Date类型
     * @param currentTime
     * @param formatType
     * @return
     */
    fun longToDate(currentTime: Long, formatType: String): Date? {
        // Formatting and then reparsing with the same pattern drops every field the pattern lacks;
        // for example, yyyy-MM-dd yields local midnight. The result is null if the text cannot be
        // parsed back.
        return stringToDate(dateToString(Date(currentTime), formatType), formatType)
    }

    /**
     * 将long格式的时间转换成String
     * @param time
     * @param formatType
     * @return String
     */
    fun longToString(time: Long, formatType: String = yyyyMMddHHmmss): String {
        // When no format is given, the full date-and-time pattern is used.
        return dateToString(Date(time), formatType)
    }

    /**
     * 计算两个时间差
     * @param date1 Date
     * @param date2  Date
     * @return long
     */
    fun millisecondsBetween(date1: Date, date2: Date): Long {
        // One Calendar is reused for both dates, since only their millisecond values matter.
        val calendar = Calendar.getInstance()
        calendar.time = date1
        val time1 = calendar.timeInMillis
        calendar.time = date2
        val time2 = calendar.timeInMillis
        // The absolute value makes the result independent of argument order.
        return Math.abs(time2 - time1)
    }

    /**
     * 将字符串转为Date
     * @param strTime
     * @param formatType
     * @return
     */
    fun stringToDate(strTime: String, formatType: String): Date? {
        val formatter = SimpleDateFormat(formatType)
        var date: Date? = null
        try {
            // parse reads from the start of the string and throws ParseException when it cannot;
            // the failure is printed and null is returned.
            date = formatter.parse(strTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    /**
     * 将字符串转为时间戳
     * @param strTime
     * @param formatType
     * @return
     */
    fun stringToLong(strTime: String, formatType: String): Long {
        val date = stringToDate(strTime, formatType)
        // An unparseable string yields 0 rather than an error.
        return if (date == null) 0 else dateToLong(date)
    }

    /**
     * 获取时间转为毫秒
     * @param hours 时
     * @param minutes 分
     * @param seconds 秒
     * @param milliseconds 毫秒
     * @return Long
     */
    fun getMillisecond(hours: String, minutes: String, seconds: String, milliseconds: String): Long {
        // Each part goes through toLong, so a non-numeric string throws NumberFormatException; the
        // arithmetic is the same as in the Int overload.
        val time = ((hours.toLong() * 60 + minutes.toLong()) * 60 + seconds.toLong()) * 1000L
        return time + milliseconds.toLong()
    }

    /**
     * 按默认格式将字符串转为Date
     * @param strTime
     * @return
     */
    fun stringToDate(strTime: String): Date? {
        // The no-argument constructor uses the default locale's short date-and-time pattern, so
        // the accepted input varies with the device locale.
        val formatter = SimpleDateFormat()
        var date: Date? = null
        try {
            date = formatter.parse(strTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }
}
