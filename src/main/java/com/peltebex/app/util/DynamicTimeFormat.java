package com.peltebex.app.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的"上次更新"时间格式：按与现在的距离选用"今天 HH:mm"、"昨天 HH:mm"、"M月d日 HH:mm"
 * 或 "yyyy年M月d日"，再填入构造时给的格式（如 "更新于 %s"）。
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String template;

    public DynamicTimeFormat(String format) {
        super("HH:mm", Locale.CHINA);
        this.template = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日";
        } else {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "今天 HH:mm";
            } else if (days == 1) {
                pattern = "昨天 HH:mm";
            } else {
                pattern = "M月d日 HH:mm";
            }
        }
        String text = new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        return toAppendTo.append(String.format(template, text));
    }
}
