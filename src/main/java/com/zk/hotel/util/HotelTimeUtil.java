/*
 * Static date and time helpers for hotel stays. They use SimpleDateFormat patterns from
 * EnvironmentUtil and the HotelInfo object stored in the application attribute "hotelInfo".
 * getLivedDay counts days by snapping both ends of a stay to the configured checkout time.
 * getCurrentCheckoutTime builds today's checkout or delay timestamp string. Parse failures are
 * rethrown as ZKBusinessException, and methods that format create their own formatters per call.
 */
package com.zk.hotel.util;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.entity.HotelInfo;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 酒店时间辅助类
 */
public class HotelTimeUtil {

    /**
     * 计算2个日期之间相差的天数
     * @param start String 开始日期
     * @param end String 结束日期
     * @param flag String "long"时按长日期格式解析，否则按短日期格式
     * @return long 相差的天数,为负时返回-1
     */
    public static long daysBetween(String start, String end, String flag) {
        long days = 0;
        try {

            // Any flag other than "long" (case-insensitive) selects the short format; a null flag
            // throws before parsing.
            String formatStr = flag.equalsIgnoreCase("long") ?
                    EnvironmentUtil.getSysLongDataFmt() :
                    EnvironmentUtil.getSysShortDataFmt();

            Date sDate = new SimpleDateFormat(formatStr).parse(start);
            Date eDate = new SimpleDateFormat(formatStr).parse(end);

            Calendar cal = Calendar.getInstance();
            cal.setTime(sDate);
            long stime = cal.getTimeInMillis();
            cal.setTime(eDate);
            long etime = cal.getTimeInMillis();

            // 1 天的毫秒数
            long between_days = (etime - stime) / (1000 * 3600 * 24);
            // Integer division truncates toward zero, so 1.5 days gives 1, and an end less than a
            // day before the start gives 0, not -1. Spans beyond int range fail in parseInt.
            days = Integer.parseInt(String.valueOf(between_days));
            return days >= 0 ? days : -1;
        } catch (ParseException e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 获取清洁的结束时间
     *
     * @return java.sql.Timestamp
     */
    public static Timestamp getCleanEndTime() {
        Timestamp endTime = null;
        // Unlike getLivedDay, this method does no null check, so the "hotelInfo" attribute must be
        // present.
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().
                getAttribute("hotelInfo");
        if (hotelInfo.getCleanTimeLimit() != null) {
            Calendar t = Calendar.getInstance();
            // The result is now plus the limit in minutes: a limit of 30 at 10:00 gives 10:30.
            // With no limit configured, the method returns null.
            t.add(Calendar.MINUTE, hotelInfo.getCleanTimeLimit().shortValue());
            endTime = new Timestamp(t.getTime().getTime());
        }
        return endTime;
    }

    /**
     * 根据开始和结束的毫秒时间，以酒店离店时刻为界，计算实际入住的天数。
     *
     * @param from long
     * @param to long
     * @return int
     */
    public static int getLivedDay(long from, long to) {
        // A reversed range counts as zero days.
        if(from > to)
            return 0;
        int preLivDay = 0;
        try {
            HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.
                    getApplication().getAttribute("hotelInfo");
            if (hotelInfo == null) {
                return 0;
            }
            //获取当前时间信息
            SimpleDateFormat sdfTime = new SimpleDateFormat(
                    EnvironmentUtil.getSysTimeFormat());
            SimpleDateFormat sdfLong = new SimpleDateFormat(
                    EnvironmentUtil.getSysLongDataFmt());
            SimpleDateFormat sdfShort = new SimpleDateFormat(
                    EnvironmentUtil.getSysShortDataFmt());
            // The checkout time is configured as hours and minutes, e.g. "12:00"; appending ":00"
            // lets it match the end of a long-format string and parse with the time format.
            String checkoutTime = hotelInfo.getCheckoutTime() + ":00";
            Date fromDate = new Date(from);
            Date toDate = new Date(to);
            String fromLongString = sdfLong.format(fromDate);
            String toLongString = sdfLong.format(toDate);
            //若果开始和结束时刻均不为标准的离店时刻，需要对时间进行修改。
            //修改原则，若入住时间早于离店时刻，或离店时间晚于离店时刻，则多计1天。
            if (!(fromLongString.endsWith(checkoutTime))) {
                // Formatting and then reparsing with the time-only pattern drops the date, so only
                // the clock times are compared.
                if (sdfTime.parse(sdfTime.format(fromDate)).getTime() <
                        sdfTime.parse(checkoutTime).getTime())
                    preLivDay ++;
                // Snaps the start to checkout time on its own day, so the later whole-day division
                // counts boundaries crossed.
                fromLongString = sdfShort.format(fromDate) + " " +
                        checkoutTime;
            }
            if(!(toLongString.endsWith(checkoutTime))){
                // A departure after checkout time counts one extra day; leaving exactly at
                // checkout was handled by the endsWith test.
                if(sdfTime.parse(sdfTime.format(toDate)).getTime() >
                        sdfTime.parse(checkoutTime).getTime()) {
                    preLivDay ++;
                }
                toLongString = sdfShort.format(toDate) + " " +
                        checkoutTime;
            }
            Date d1 = sdfLong.parse(fromLongString);
            Date d2 = sdfLong.parse(toLongString);
            // Both ends now sit on the same clock time, so dividing by a day's milliseconds counts
            // whole days between them.
            preLivDay += (d2.getTime() - d1.getTime()) / (86400000L);
        } catch (ParseException e) {
            throw new ZKBusinessException(e);
        }
        return preLivDay;
    }

    /**
     * Rounds any partial hour up: 90 minutes gives 2, exactly 120 minutes gives 2, and equal times
     * give 0.
     */
    public static int getLivedHour(long from,long to) {
        long interval = to - from;
        int hour = (int) (interval/(1000*60*60));
        hour = interval%(1000*60*60)==0?hour:hour+1;
        return hour;
    }


    /**
     * compareDate:比较两个长日期格式的时间. <br/>
     *
     * @param date1
     * @param date2
     * @return int 1: date1 > date2; 2: date1 < date2; 3: date1 == date2
     */
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat(
                EnvironmentUtil.getSysLongDataFmt());
        int result= 4;
        try {
            // Both strings must be in the system long format; the instants are compared, not the
            // text.
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = 2;
            } else if (dt1.getTime() == dt2.getTime()) {
                result = 3;
            }
            return result;
        } catch (ParseException e) {
            throw new ZKBusinessException(e);
        }
    }


    /**
     * @Summary: 根据配置显示当天的时间，比如checkoutTime该配置的格式 09:00
     * @param flag
     * @return String
     */
    public static String getCurrentCheckoutTime(String flag) {
        String curTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat(
                EnvironmentUtil.getSysLongDataFmt());
        Calendar t = Calendar.getInstance();
        String currentTime = sdf.format(t.getTime());
        // Splitting on a space takes the date part of now, which assumes the long format separates
        // date and time with a space.
        String[] aryTime = currentTime.split(" ");
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.
                getApplication().getAttribute("hotelInfo");
        // Without hotel info, checkoutTime falls back to noon and any other flag returns the
        // literal "empty". With hotel info, an unknown flag or an unset delay time returns ""
        // instead.
        if (hotelInfo == null) {
            if (flag.equals("checkoutTime")) {
                curTime = aryTime[0] + " 12:00:00";
            } else {
                curTime = "empty";
            }
        } else {
            curTime = aryTime[0] + " ";
            if (flag.equals("checkoutTime")) {
                curTime += hotelInfo.getCheckoutTime() + ":00";
            } else if (flag.equals("firstDelay") &&
                    Validator.isNotNull(hotelInfo.getFirstDelayTime())) {
                curTime += hotelInfo.getFirstDelayTime() + ":00";
            } else if (flag.equals("secondDelay") &&
                    Validator.isNotNull(hotelInfo.getSecondDelayTime())) {
                curTime += hotelInfo.getSecondDelayTime() + ":00";
            } else {
                curTime = "";
            }
        }
        return curTime;
    }

    /**
     * 将java.util.Date根据指定的格式，转化成为String型返回给前台。
     *
     * @param time 提供的时间信息
     * @param format 指定的格式信息
     * @return 时间信息的字符串表示
     */
    public static String getTimeStringFormat(Date time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**
     * 获取时间信息的常规详细表示。
     * 格式请参照getTimeStringFormat。
     *
     * @param time 时间
     * @return 时间的详细表示
     */
    public static String getLongTimeString(Date time) {
        // Uses a fixed pattern rather than the configured system long format.
        return getTimeStringFormat(time, "yyyy-MM-dd HH:mm:ss");
    }


    public static void main(String[] args) {

    }

}
