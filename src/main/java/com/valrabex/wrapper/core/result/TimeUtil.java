/*
 * Converts between millisecond timestamps and date strings using the SimpleDateFormat patterns in
 * the constant fields, and builds derived values on top: weekday names, relative day labels,
 * minute differences, HH:mm comparisons and same-day checks. The parsing methods catch
 * ParseException and go on with a default value (the current time, result 0 or today's calendar)
 * instead of throwing. descriptiveData chains getDateToString into getWeek. isSameDay formats both
 * times with getDateToString, reparses them with Hutool's DateUtil, and on any exception or error
 * hands over to isSameDayFallback. Each call builds its own SimpleDateFormat, so no formatter
 * instance is shared between calls.
 */
package com.valrabex.wrapper.core.result;

import android.text.TextUtils;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转化的工具类
 */
public class TimeUtil {
    /**
     * Patterns passed to SimpleDateFormat; mDataFormat is the full timestamp pattern used by the
     * single-argument parser, the minute difference and both same-day checks.
     */
    public final static String mDataFormat = "yyyy-MM-dd HH:mm:ss";
    public final static String mDataFormat1 = "MM/dd";
    public final static String mDateFormat2 = "HH:mm";
    public final static String mDateFormat3 = "yyyy-MM-dd";
    public final static String mDataFormat4 = "dd";
    public final static String mDataFormat5 = "yyyy/MM/dd HH:mm";
    public final static String mDateFormat6 = "yyyy/MM/dd";
    public final static String mDateFormat7 = "yyyy-MM";
    public final static String mDateFormat8 = "MM月dd日 HH:mm";
    public final static String mDateFormat9 = "yyyy年";
    public final static String mDateFormat10 = "MM月";
    public final static String mDateFormat11 = "yyyy";

    /**
     * 获取24小时时间毫秒值
     */
    public static long getOneDayStamp() {
        //24小时毫秒值
        return 1000 * 60 * 60 * 24;
    }

    /**
     * 按 yyyy-MM-dd HH:mm:ss 解析时间字符串，返回毫秒值；解析失败时返回当前时间
     *
     * @param dateTime 时间字符串
     */
    public static long getStringToDate(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(mDataFormat);
        // Starts as the current time, so a string that fails to parse yields now instead of a null
        // date.
        Date date = new Date();

        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 字符串时间转换为Long毫秒时间；解析失败时返回当前时间
     *
     * @param dateTime   时间字符串
     * @param dataFormat 时间格式
     */
    public static long getStringToDate(String dateTime, String dataFormat) {
        // An invalid pattern makes this constructor throw IllegalArgumentException, which the
        // catch below does not handle.
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        Date date = new Date();

        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 将毫秒时间按给定格式转换为字符串
     *
     * @param milSecondTime 毫秒时间
     * @param formatDate    时间格式
     */
    public static String getDateToString(long milSecondTime, String formatDate) {
        Date date = new Date(milSecondTime);
        // No Locale or TimeZone is given, so the device defaults decide the output; for example 0
        // with yyyy-MM-dd gives 1970-01-01 only where the default zone is UTC.
        SimpleDateFormat format = new SimpleDateFormat(formatDate);
        return format.format(date);
    }

    /**
     * @param time yyyy-MM-dd 格式的日期
     * @return 获取星期几
     */
    public static String getWeek(String time) {
        String week = "";
        SimpleDateFormat format = new SimpleDateFormat(mDateFormat3);
        // The calendar starts at now and keeps that value if parsing fails, so a bad string
        // returns today's weekday.
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar numbers days from 1 for Sunday to 7 for Saturday, so a value of 2 maps to 周一.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == 1) {
            week += "周日";
        }
        if (dayOfWeek == 2) {
            week += "周一";
        }
        if (dayOfWeek == 3) {
            week += "周二";
        }
        if (dayOfWeek == 4) {
            week += "周三";
        }
        if (dayOfWeek == 5) {
            week += "周四";
        }
        if (dayOfWeek == 6) {
            week += "周五";
        }
        if (dayOfWeek == 7) {
            week += "周六";
        }
        return week;
    }

    /**
     * 获取描述性的日期
     * <p>
     * 1、本年的明天、今天、昨天、前天：显示 描述 时:分，例如 今天 15:00
     * 2、本年的其他日期：显示 星期 时:分，例如 周一 15:00
     * 3、非本年：显示 yyyy-MM-dd HH:mm:ss
     * </p>
     *
     * @param milliseconds 毫秒时间
     */
    public static String descriptiveData(long milliseconds) {
        String format = mDataFormat;
        //本地时间
        Calendar sourceCalendar = Calendar.getInstance();
        //传递时间
        Calendar targetCalendar = Calendar.getInstance();

        //准备要格式化的数据
        targetCalendar.setTimeInMillis(milliseconds);
        //描述性的文字
        String desText = null;
        if (sourceCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            // Positive values mean the target lies in the past; with today as day 100 and the
            // target on day 99 the difference is 1, giving 昨天. Days only compare within one
            // calendar year, so a target in the previous year falls through to the full timestamp.
            int desDay = sourceCalendar.get(Calendar.DAY_OF_YEAR) - targetCalendar.get(Calendar.DAY_OF_YEAR);

            switch (desDay) {
                case -1:
                    desText = "明天";
                    format = mDateFormat2;
                    break;
                case 0:
                    desText = "今天";
                    format = mDateFormat2;
                    break;
                case 1:
                    desText = "昨天";
                    format = mDateFormat2;
                    break;
                case 2:
                    desText = "前天";
                    format = mDateFormat2;
                    break;
                default:
                    // Other days of the same year are reformatted as yyyy-MM-dd and passed to
                    // getWeek, so desText becomes a weekday name and the time is shown as HH:mm;
                    // the else branch runs only if getWeek returns an empty string.
                    String newTime = getDateToString(milliseconds, mDateFormat3);

                    desText = getWeek(newTime);
                    if (!TextUtils.isEmpty(desText)) {
                        format = mDateFormat2;
                    } else {
                        format = "yyyy-MM-dd HH:mm";
                    }
                    break;

            }
        }
        // For a different year desText stays null and format stays mDataFormat, so the full
        // timestamp is returned with no prefix.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String formatDate = simpleDateFormat.format(targetCalendar.getTime());
        if (!TextUtils.isEmpty(desText)) {
            formatDate = desText + " " + formatDate;
        }
        return formatDate;
    }

    /**
     * 比较两个时间段的大小
     *
     * @param startTime HH:mm 格式的开始时间
     * @param endTime   HH:mm 格式的结束时间
     * @return 若    startTime<endTime return 0
     * 若    startTime=endTime return 3
     * 若    startTime>endTime return 2
     * 若异常 return 0
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        // Stays 0 if either string fails to parse, which is the same code as startTime being
        // earlier.
        int result = 0;

        // Only hours and minutes are parsed, so both values fall on the same day and compare by
        // clock time; 09:30 against 08:00 makes end earlier and returns 2.
        SimpleDateFormat df = new SimpleDateFormat(mDateFormat2);//格式化对象

        Date start;

        try {
            start = df.parse(startTime);
            Date end = df.parse(endTime);
            if (end.getTime() < start.getTime()) {
                result = 2;
            } else if (end.getTime() == start.getTime()) {
                result = 3;
            } else if (end.getTime() > start.getTime()) {
                result = 0;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 两个时间之间的差（分钟数）
     */
    public static int getTimeMinutesPoor(String startDay, String endDay) {
        long startLong = getStringToDate(startDay, mDataFormat);
        long endLong = getStringToDate(endDay, mDataFormat);
        // Integer division truncates toward zero: a 90-second gap gives 1 and a gap of minus 90
        // seconds gives -1. A string that fails to parse counts as the current time.
        long min = (endLong - startLong) / 60000;

        return (int) min;
    }

    /**
     * 获取天数的数字 1 表示不超过一天  3 表示大于三天  0 表示其他
     *
     * @param start 开始时间
     * @param end   结束时间
     */
    public static int getDoubleTimePoorDayNumber(long start, long end) {
        // The difference is start minus end, so start before end gives a negative number and
        // returns 1. The limits are 86400 and 259200; a difference of 100000 exceeds the first
        // limit but not the second, so it returns 0.
        long number = start - end;
        //不超过一天
        if (number <= 1 * 86400) {
            return 1;
        }

        //大于三天
        if (number > 3 * 86400) {
            return 3;
        }

        return 0;
    }

    /**
     * description:是否是相同日期
     *
     * @param timeStamp 毫秒时间
     * @return true 表示 该时间与当前时间是同一天
     */
    public static boolean isSameDay(long timeStamp) {
        try {
            // Both times go through the same string pattern, so only fields down to seconds are
            // compared; DateUtil.isSameDay then checks that year and day of year match.
            DateTime dateTime = DateUtil.parse(getDateToString(timeStamp, mDataFormat));
            DateTime systemTime = DateUtil.parse(getDateToString(System.currentTimeMillis(), mDataFormat));

            return DateUtil.isSameDay(dateTime, systemTime);
        }
        catch (Exception ex) {
            // Both Exception and Error are caught, so any failure in the Hutool path switches to
            // the SimpleDateFormat-based check.
            return isSameDayFallback(timeStamp);
        } catch (Error er) {
            return isSameDayFallback(timeStamp);
        }

    }

    /**
     * description:是否是相同日期
     *
     * @param timeStamp 毫秒时间
     * @return true 表示 该时间与当前时间是同一天
     */
    private static boolean isSameDayFallback(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(mDataFormat);
        Date dateTime = null;
        Date systemTime = null;
        try {
            // Each value is formatted and parsed back with the same pattern. If parsing fails, the
            // dates stay null and are still passed to isSameDay below.
            dateTime = format.parse(getDateToString(timeStamp, mDataFormat));
            systemTime = format.parse(getDateToString(System.currentTimeMillis(), mDataFormat));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return DateUtil.isSameDay(dateTime, systemTime);

    }

}
