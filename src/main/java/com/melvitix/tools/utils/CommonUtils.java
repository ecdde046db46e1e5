/*
 * Gathers static factories for date-time formatters in several regional patterns, plus thin
 * wrappers for a one-shot vibration and a precise media seek. Each formatter call builds a new
 * DateTimeFormatter, which is immutable and thread-safe, so callers may cache the result.
 */
package com.melvitix.tools.utils;

import android.media.MediaPlayer;
import android.os.VibrationEffect;

import java.time.format.DateTimeFormatter;

public abstract class CommonUtils {
    public static DateTimeFormatter cjkDateTimeFormatter() {
        // M and d are unpadded while HH, mm and ss are two digits, so month 3 prints as 3 but hour
        // 7 prints as 07.
        return DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm:ss");
    }

    public static DateTimeFormatter cjkTimeFormatter() {
        // H, m and s are unpadded here too, so 7 minutes prints as 7 before its unit character.
        return DateTimeFormatter.ofPattern("yyyy年M月d日 H时m分s秒");
    }

    public static DateTimeFormatter dashDateFormatter() {
        return DateTimeFormatter.ofPattern("dd-MM-yyyy");
    }

    public static DateTimeFormatter dashDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    }

    public static DateTimeFormatter dmyDateFormatter() {
        return DateTimeFormatter.ofPattern("dd/MM/yyyy");
    }

    public static DateTimeFormatter dmyDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    }

    public static DateTimeFormatter dotDateFormatter() {
        return DateTimeFormatter.ofPattern("dd.MM.yyyy");
    }

    public static DateTimeFormatter dotDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
    }

    public static DateTimeFormatter isoMillisFormatter() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static DateTimeFormatter isoTFormatter() {
        // The quoted T is a literal separator and no zone or offset is printed, so a LocalDateTime
        // can be formatted.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    }

    public static DateTimeFormatter koreanDateFormatter() {
        return DateTimeFormatter.ofPattern("yyyy년M월d일");
    }

    public static DateTimeFormatter koreanDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("yyyy년M월d일 HH:mm:ss");
    }

    public static VibrationEffect oneShotVibration(long millis) {
        // DEFAULT_AMPLITUDE leaves strength to the device; the platform requires millis to be
        // positive.
        return VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void seekPlayerTo(MediaPlayer mediaPlayer, long millis) {
        // SEEK_CLOSEST seeks to the frame nearest millis, which need not be a sync frame, so it
        // can take longer than the one-argument seekTo.
        mediaPlayer.seekTo(millis, MediaPlayer.SEEK_CLOSEST);
    }

    public static DateTimeFormatter slashDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    }

    public static DateTimeFormatter usDateFormatter() {
        return DateTimeFormatter.ofPattern("MM/dd/yyyy");
    }

    public static DateTimeFormatter usDateTimeFormatter() {
        return DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    }
}
