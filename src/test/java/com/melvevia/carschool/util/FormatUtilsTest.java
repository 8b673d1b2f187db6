/*
 * Checks that FormatUtils.formatTimestamp, given epoch seconds, judges "today" by the default time
 * zone. It sets a zone whose day began after the UTC one, formats one minute past local midnight,
 * then restores the zone.
 */
package com.melvevia.carschool.util;

import org.junit.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/** The order lists' times: days are the device's own. */
public class FormatUtilsTest {

    @Test
    public void aTimeEarlyTodayIsTodayWhereTheLocalDayBeganAfterTheUtcOne() {
        TimeZone saved = TimeZone.getDefault();
        long now = System.currentTimeMillis() / 1000 * 1000;
        long utcTimeOfDay = now % 86400000L;
        // Local time of day half-way between the UTC time of day and midnight.
        int offset = (int) ((86400000L - utcTimeOfDay) / 2000 * 1000);
        try {
            TimeZone.setDefault(new SimpleTimeZone(offset, "local"));
            // At 20:00 UTC the offset is 2 h, so local time is 22:00, and local midnight, 22 h
            // back, falls on the previous UTC day.
            long localMidnight = now - (utcTimeOfDay + offset);
            assertEquals("今天 00:01", FormatUtils.formatTimestamp(localMidnight / 1000 + 60));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
