/*
 * Splits an epoch-millisecond timestamp into calendar fields using Calendar's default time zone
 * and locale; month is stored 1-based, and second is kept private while the other fields are
 * public.
 */
package com.veltalix.wsyblelib;

import java.util.Calendar;

public class BleDateTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    private int second;

    public BleDateTime(long dataTime) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataTime);
        this.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so a January timestamp gives 0 and is stored as 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
        this.second = calendar.get(Calendar.SECOND);

    }

}
