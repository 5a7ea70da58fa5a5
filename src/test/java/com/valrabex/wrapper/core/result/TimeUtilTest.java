/*
 * Pins TaskManager-independent date helpers of TimeUtil in the default time zone: the day
 * boundaries of isSameDay, two format patterns, the labels of descriptiveData, weekday names and
 * the codes of getTimeCompareSize. Expected times are built with Calendar, so they follow the
 * local zone too.
 */
package com.valrabex.wrapper.core.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * Returns the local millis for hour:minute, with zero seconds, on the day dayOffset days from
     * today; add on DAY_OF_YEAR rolls into the next or previous month or year as needed.
     */
    private static long todayAt(int dayOffset, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, dayOffset);
        return c.getTimeInMillis();
    }

    @Test
    public void isSameDayEndsAtMidnight() {
        long midnight = todayAt(0, 0, 0);
        assertTrue(TimeUtil.isSameDay(midnight));
        // Today is the span from today's midnight up to one millisecond before tomorrow's; the
        // neighbours on both sides are false.
        assertTrue(TimeUtil.isSameDay(todayAt(1, 0, 0) - 1));
        assertFalse(TimeUtil.isSameDay(midnight - 1));
        assertFalse(TimeUtil.isSameDay(todayAt(1, 0, 0)));
    }

    @Test
    public void getDateToStringFormatsLocalTime() {
        long t = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 8, 5, 3).getTimeInMillis();
        assertEquals("2024-02-29 08:05:03", TimeUtil.getDateToString(t, TimeUtil.mDataFormat));
        assertEquals("02月29日 08:05", TimeUtil.getDateToString(t, TimeUtil.mDateFormat8));
    }

    @Test
    public void descriptiveDataNamesNearDaysAndGivesOtherYearsInFull() {
        assertEquals("今天 15:00", TimeUtil.descriptiveData(todayAt(0, 15, 0)));
        long yesterday = todayAt(-1, 15, 0);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(yesterday);
        // The yesterday label is only expected within the current year: on the first of January
        // yesterday falls in the old year and gets the full date format instead.
        boolean sameYear = y.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(sameYear ? "昨天 15:00" : TimeUtil.getDateToString(yesterday, TimeUtil.mDataFormat),
                TimeUtil.descriptiveData(yesterday));
        long old = new GregorianCalendar(2000, Calendar.MARCH, 4, 5, 6, 7).getTimeInMillis();
        assertEquals("2000-03-04 05:06:07", TimeUtil.descriptiveData(old));
    }

    @Test
    public void getWeekNamesTheWeekday() {
        assertEquals("周四", TimeUtil.getWeek("2024-02-29"));
        assertEquals("周日", TimeUtil.getWeek("2024-03-03"));
        assertEquals("周六", TimeUtil.getWeek("2024-03-02"));
    }

    @Test
    public void getTimeCompareSizeOrdersTimesOfDay() {
        assertEquals(0, TimeUtil.getTimeCompareSize("08:00", "09:30"));
        assertEquals(3, TimeUtil.getTimeCompareSize("09:30", "09:30"));
        // Compared within one day, without wrapping: 23:59 after 00:00 gives 2, earlier gives 0,
        // equal gives 3, and an unparsable time also gives 0.
        assertEquals(2, TimeUtil.getTimeCompareSize("23:59", "00:00"));
        assertEquals(0, TimeUtil.getTimeCompareSize("bad", "09:30"));
    }
}
