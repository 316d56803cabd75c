/*
 * Checks the text helpers of FormatUtils: millisecond durations as m:ss or h:mm:ss, byte counts in
 * binary or decimal units, and epoch milliseconds as a day, short month and year.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FormatUtilsTest {

    @Test
    public void durationIsMinutesOrHoursAndNullWithoutANumber() {
        // 65999 ms truncates to 65 s, which is 1 min 5 s; 3725000 ms is 3725 s, which is 1 h 2 min
        // 5 s.
        assertEquals("1:05", FormatUtils.formatDuration("65999"));
        assertEquals("1:02:05", FormatUtils.formatDuration("3725000"));
        // Null and non-numeric text both give null instead of throwing.
        assertNull(FormatUtils.formatDuration(null));
        assertNull(FormatUtils.formatDuration("abc"));
    }

    @Test
    public void fileSizeStepsBy1024OrBy1000() {
        assertEquals("1023 B", FormatUtils.formatFileSize(1023, false));
        // With false the step is 1024 (1536 / 1024 = 1.5 KiB); with true it is 1000 (1500 / 1000 =
        // 1.5 kB). Values under one step stay whole bytes.
        assertEquals("1.5 KiB", FormatUtils.formatFileSize(1536, false));
        assertEquals("2.0 MiB", FormatUtils.formatFileSize(2 * 1024 * 1024, false));
        assertEquals("999 B", FormatUtils.formatFileSize(999, true));
        assertEquals("1.5 kB", FormatUtils.formatFileSize(1500, true));
        assertEquals("2.5 MB", FormatUtils.formatFileSize(2_500_000, true));
    }

    @Test
    public void dateIsDayMonthYear() {
        long noon = new GregorianCalendar(2020, Calendar.SEPTEMBER, 3, 12, 0).getTimeInMillis();
        assertEquals("03 Sep 2020", FormatUtils.formatDate(noon));
    }
}
