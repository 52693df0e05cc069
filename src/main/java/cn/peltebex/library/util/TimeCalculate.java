/*
 * Formats timestamps and date strings for display. getTime(Context, String) turns a seconds
 * timestamp into a relative phrase: it first asks caculateDate which calendar-day bucket the stamp
 * falls in, then builds text from string resources, the "HH:mm" helper or a yyyy-MM-dd date. The
 * other static helpers shift, normalize and subtract yyyy-MM-dd strings, build today's date, and
 * turn month codes and second counts into Chinese text. caculateDate and getTime share the static
 * day field, which only the one-week bucket writes and reads.
 */
package cn.peltebex.library.util;

import android.content.Context;

import com.peltebex.weddingvideo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 时间计算类
 */

public class TimeCalculate {

    /**
     * Interval lengths in milliseconds, compared against differences of millisecond timestamps.
     */
    private static long oneSecond = 1000;
    private static long oneMinute = 60000;
    private static long oneHour = 3600000;
    private static long oneDay = 86400000;
    /**
     * Day count for bucket 3, written by caculateDate just before it returns 3 and read right
     * after by getTime; being static, concurrent callers share it.
     */
    private static int day = 0;

    /**
     * 返回时间
     *
     * @param timeStampStr 时间戳，单位秒
     * @return
     */
    public static String getTime(Context context, String timeStampStr) {
        long currentTimeStamp = System.currentTimeMillis();
        // Appending "000" multiplies the seconds value by 1000 as text; a non-numeric string makes
        // Long.parseLong throw out of this method.
        long mTimeStamp = Long.parseLong(timeStampStr + "000");
        long time;
        String returnTime = "";
        // Buckets are 0 today, 1 yesterday, 2 the day before, 3 three to seven days ago and 4
        // older. -1 (a later calendar day or a parse failure) matches no case and leaves the empty
        // string.
        switch (caculateDate(mTimeStamp, currentTimeStamp)) {

            case 0:
                time = currentTimeStamp - mTimeStamp;
                // Integer divisions pick the unit: 45 seconds gives "45" seconds, 10 minutes gives
                // minutes, 30 to 60 whole minutes gives half an hour, and 90 minutes gives
                // time/oneHour = 1 hour.
                if (time / oneSecond < 60) {
                    returnTime = (int) (time / oneSecond) + context.getString(R.string.second) + context.getString(R.string.before);//返回秒
                } else if (time / oneMinute < 30L) {
                    returnTime = (int) (time / oneMinute) + context.getString(R.string.minute) + context.getString(R.string.before);//返回分
                } else if (time / oneMinute <= 60L && time / oneMinute >= 30L) {
                    returnTime = context.getString(R.string.half) + context.getString(R.string.hour) + context.getString(R.string.before);//返回半小时
                } else if (time / oneHour < 24L) {
                    returnTime = (int) (time / oneHour) + context.getString(R.string.hour) + context.getString(R.string.before);//返回小时
                }
                break;
            case 1:
                returnTime = context.getString(R.string.yesterday) + "\t" + getTime(mTimeStamp);//返回昨天
                break;
            case 2:
                returnTime = context.getString(R.string.before_yesterday) + "\t" + getTime(mTimeStamp);//返回前天
                break;
            case 3:
                returnTime = day + context.getString(R.string.day) + context.getString(R.string.before);//返回天
                break;
            case 4:
                returnTime = timeToDate(mTimeStamp);//返回日期
                break;
        }
        return returnTime;
    }

    private static String timeToDate(long timeStamp) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(timeStamp);
    }

    /**
     * 计算时间是一天的哪个时刻，换言之，是否为上周，星期，昨天
     *
     * @param getTimeStamp
     * @param sysTimeStamp
     * @return
     */
    public static int caculateDate(long getTimeStamp, long sysTimeStamp) {
        // Formatting then parsing each stamp with yyyy-MM-dd truncates it to local midnight, so
        // 23:59 one evening and 00:01 the next morning compare as one day apart, not two minutes.
        SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd");
        String getTimeStr = myFmt1.format(getTimeStamp);
        String sysTimeStr = myFmt1.format(sysTimeStamp);
        Date getTimeDate = null;
        Date sysTimeDate = null;

        try {
            getTimeDate = myFmt1.parse(getTimeStr);
            sysTimeDate = myFmt1.parse(sysTimeStr);
            if (((sysTimeDate.getTime() - getTimeDate.getTime()) >= 0) && ((sysTimeDate.getTime() - getTimeDate.getTime()) < oneDay)) {
                //今天 返回 0
                return 0;
            } else if ((sysTimeDate.getTime() - getTimeDate.getTime()) == oneDay) {
                //昨天 返回1
                return 1;
            } else if ((sysTimeDate.getTime() - getTimeDate.getTime()) == oneDay * 2) {
                //前天 在两天内 返回2
                return 2;
            } else if (((sysTimeDate.getTime() - getTimeDate.getTime()) > oneDay * 2) && ((sysTimeDate.getTime() - getTimeDate.getTime()) <= oneDay * 7)) {
                //一周之内 返回3
                day = (int) ((sysTimeDate.getTime() - getTimeDate.getTime()) / (oneDay));
                // Example: midnights five days apart give day = 5 and bucket 3.
                return 3;
            } else if ((sysTimeDate.getTime() - getTimeDate.getTime()) > oneDay * 7) {
                //超过一周的  返回4
                return 4;
            } else {
                // Reached when the stamp's date is after the current date, i.e. a negative
                // difference.
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 将时间戳转为"时:分"格式的字符串
     *
     * @param timeStamp 时间戳
     * @return
     */
    public static String getTime(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        String hour = "";
        String minute = "";
        // Pads single-digit hour and minute on a 24-hour clock in the device's default time zone,
        // so 9:05 becomes "09:05".
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        }

        if (calendar.get(Calendar.MINUTE) < 10) {
            minute = "0" + calendar.get(Calendar.MINUTE);
        } else {
            minute = String.valueOf(calendar.get(Calendar.MINUTE));
        }
        return hour + ":" + minute;
    }

    public static String getBeforeDate(int beforeDay, String dateChoose) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calChoose = Calendar.getInstance();
        try {
            calChoose.setTime(sdf.parse(dateChoose));
            // A negative beforeDay moves back, and Calendar rolls over month and year boundaries,
            // so -1 from the first of a month gives the last day of the previous one. The method
            // returns null if dateChoose does not parse.
            calChoose.add(Calendar.DATE, beforeDay);//按beforeDay偏移天数
            return sdf.format(calChoose.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTodayDate() {
        Calendar calendarToday = Calendar.getInstance();
        int year = calendarToday.get(Calendar.YEAR);
        int month = calendarToday.get(Calendar.MONTH) + 1;
        int day = calendarToday.get(Calendar.DAY_OF_MONTH);
        // Parts are not zero-padded, unlike the yyyy-MM-dd strings elsewhere; this local day
        // shadows the static field, which stays untouched.
        String today = year + "-" + month + "-" + day;
        return today;
    }

    public static String formatTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calChoose = Calendar.getInstance();
        try {
            // Parsing then formatting normalizes the input to yyyy-MM-dd, padding a single-digit
            // month and day; null comes back when parsing fails.
            calChoose.setTime(sdf.parse(time));
            return sdf.format(calChoose.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int daysBetween(String smdateStr, String bdateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long between_days = 0;
        try {
            Date smdate = null;
            smdate = sdf.parse(smdateStr);
            Date bdate = null;
            bdate = sdf.parse(bdateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(smdate);
            long time1 = cal.getTimeInMillis();
            cal.setTime(bdate);
            long time2 = cal.getTimeInMillis();
            // Counts whole days, truncated toward zero: negative when bdateStr is earlier, and 0
            // when either string fails to parse. The day length 86,400,000 ms fits in an int.
            between_days = (time2 - time1) / (1000 * 3600 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts the long to int via text, which throws NumberFormatException if the count
        // exceeds the int range.
        return Integer.parseInt(String.valueOf(between_days));
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        String date = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
        return date;
    }

    /**
     * 获取月份汉字
     *
     * @param month
     * @return
     */
    public static String getMonth(String month) {
        String monthHan = null;
        // Expects a two-digit code such as "03"; "3" or any other value returns null, and a null
        // argument makes the string switch throw NullPointerException.
        switch (month) {
            case "01":
                monthHan = "一月";
                break;
            case "02":
                monthHan = "二月";
                break;
            case "03":
                monthHan = "三月";
                break;
            case "04":
                monthHan = "四月";
                break;
            case "05":
                monthHan = "五月";
                break;
            case "06":
                monthHan = "六月";
                break;
            case "07":
                monthHan = "七月";
                break;
            case "08":
                monthHan = "八月";
                break;
            case "09":
                monthHan = "九月";
                break;
            case "10":
                monthHan = "十月";
                break;
            case "11":
                monthHan = "十一";
                break;
            case "12":
                monthHan = "十二";
                break;
        }
        return monthHan;
    }

    public static String getTimeByFormat(String time) {
        String timeStr = "";
        // Example: "3725" gives 1时2分5秒. Zero parts are skipped, so "60" gives 1分, and 0, a
        // negative number or an unparsable string all yield an empty string.
        int timeInt = ParseUtils.parseInt(time);
        long hour = timeInt / 3600;
        if (hour > 0) {
            timeStr += (hour + "时");
        }
        long minute = (timeInt % 3600) / 60;
        if (minute > 0) {
            timeStr += (minute + "分");
        }

        long second = timeInt % 60;
        if (second > 0) {
            timeStr += (second + "秒");
        }
        return timeStr;
    }
}
