/*
 * Turns raw values into display text: epoch seconds into a day label with a time, byte counts into
 * B/K/M/G with two decimals, a bitmap into a Base64 JPEG string, and a string into a flag for
 * characters outside XML's ranges. The methods are static and independent; only formatTimestamp
 * uses the three second-count fields.
 */
package com.melvevia.carschool.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * String format utils to convert the data to user-friendly string.
 */
public final class FormatUtils {

    /**
     * Seconds per minute, hour and day; daySeconds (86400) is the divisor that turns local seconds
     * into a day number.
     */
    private static long minuteSeconds = 60;
    private static long hourSeconds = minuteSeconds * 60;
    private static long daySeconds = hourSeconds * 24;

    /**
     * timestamp is in seconds since the epoch. Days are counted by whole-day division in the
     * device's time zone, so a difference of 0 gives "今天", 1 gives "昨天", and anything else,
     * future times included, gives the full date.
     */
    public static String formatTimestamp(long timestamp) {
        TimeZone zone = TimeZone.getDefault();
        long date = (System.currentTimeMillis() / 1000 + zone.getOffset(System.currentTimeMillis()) / 1000) / daySeconds;
        // Uses the zone offset in force at the timestamp itself, so daylight saving is honoured;
        // in UTC+8, timestamp 57600 gives (57600 + 28800) / 86400 = day 1.
        long d = (timestamp + zone.getOffset(timestamp * 1000) / 1000) / daySeconds;
        long timeChange = date - d;
        long ms = System.currentTimeMillis();

        Date milltimes = new Date(timestamp * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String times = formatter.format(milltimes);
        if (timeChange == 0) {
            return "今天 " + times;
        } else if (timeChange == 1) {
            return "昨天 " + times;
        } else {
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String time = formatter2.format(milltimes);
            return time;
        }
    }

    public static String formatSize(double size) {
        // Each branch divides by its lower bound, a power of 1024: 1536 gives "1.50K" and 1048576
        // gives "1.00M"; anything under 1024, negatives included, stays in B.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576) + "M";
        } else {
            return df.format(size / 1073741824) + "G";
        }
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String encodeBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = null;
        String string = null;
        if (bmp != null) {
            try {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT wraps the output with newlines, so a large image gives a
                // multi-line string.
                string = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null when bmp is null or compression threw an IOException.
        return string;
    }

    public static boolean isValidXmlText(String value) {
        // true as soon as a character lies outside the allowed XML character ranges ('\0' counts as allowed)
        final int n = value.length();
        for (int i = 0; i < n; i++) {
            char ch = value.charAt(i);
            // An empty string returns false; U+0001 or U+FFFE returns true at once, while tab,
            // newline and CJK text pass.
            if (!(ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD || ch >= 0x20 && ch <= 0xD7FF || ch >= 0xE000
                    && ch <= 0xFFFD || ch >= 0x10000 && ch <= 0x10FFFF)) {
                return true;
            }
        }
        return false;
    }

}
