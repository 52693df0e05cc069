// Stand-in for the wheel set of the project's forked time picker
// (com.bigkoo.pickerview.timechoose.view.WheelTime, after Android-PickerView's WheelTime, not served by
// Maven Central): year, month, day, hour and minute wheels (android.widget.NumberPicker) as the type
// asks, put into the given container; the day wheel follows the chosen month.
package com.bigkoo.pickerview.timechoose.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private static final int DEFULT_START_YEAR = 1990;
    private static final int DEFULT_END_YEAR = 2100;

    private final View view;
    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHours;
    private final NumberPicker wvMins;
    private TimePickerView.Type type;
    private int startYear = DEFULT_START_YEAR;
    private int endYear = DEFULT_END_YEAR;
    private int dividerColor;

    public WheelTime(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        LinearLayout container = (LinearLayout) view;
        container.setOrientation(LinearLayout.HORIZONTAL);
        wvYear = addWheel(container);
        wvMonth = addWheel(container);
        wvDay = addWheel(container);
        wvHours = addWheel(container);
        wvMins = addWheel(container);
        wvMonth.setMinValue(1);
        wvMonth.setMaxValue(12);
        wvHours.setMinValue(0);
        wvHours.setMaxValue(23);
        wvMins.setMinValue(0);
        wvMins.setMaxValue(59);
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(dayUpdater);
        wvMonth.setOnValueChangedListener(dayUpdater);
    }

    private static NumberPicker addWheel(LinearLayout container) {
        NumberPicker wheel = new NumberPicker(container.getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Sets the wheels to the date (month from 0) and shows the ones the type asks for. */
    public void setPicker(int year, int month, int day, int h, int m, TimePickerView.Type type, Date endDate) {
        if (type != null) {
            this.type = type;
        }
        if (endDate != null) {
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            endYear = end.get(Calendar.YEAR);
        }
        wvYear.setMinValue(Math.min(startYear, year));
        wvYear.setMaxValue(Math.max(endYear, year));
        wvYear.setValue(year);
        wvMonth.setValue(month + 1);
        updateDays();
        wvDay.setValue(Math.min(day, wvDay.getMaxValue()));
        wvHours.setValue(h);
        wvMins.setValue(m);

        boolean showYear = true;
        boolean showMonthDay = true;
        boolean showDay = true;
        boolean showTime = true;
        switch (this.type) {
            case YEAR_MONTH_DAY:
                showTime = false;
                break;
            case HOURS_MIN:
                showYear = false;
                showMonthDay = false;
                showDay = false;
                break;
            case MONTH_DAY_HOUR_MIN:
                showYear = false;
                break;
            case YEAR_MONTH:
                showDay = false;
                showTime = false;
                break;
            default:
                break;
        }
        wvYear.setVisibility(showYear ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(showMonthDay ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(showMonthDay && showDay ? View.VISIBLE : View.GONE);
        wvHours.setVisibility(showTime ? View.VISIBLE : View.GONE);
        wvMins.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setMinValue(1);
        wvDay.setMaxValue(max);
    }

    /** The chosen time as text in {@link #dateFormat}. */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", wvYear.getValue(), wvMonth.getValue(),
                wvDay.getValue(), wvHours.getValue(), wvMins.getValue());
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
        wvYear.setMinValue(startYear);
        updateDays();
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
        wvYear.setMaxValue(endYear);
        updateDays();
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setWrapSelectorWheel(cyclic);
        wvMonth.setWrapSelectorWheel(cyclic);
        wvDay.setWrapSelectorWheel(cyclic);
        wvHours.setWrapSelectorWheel(cyclic);
        wvMins.setWrapSelectorWheel(cyclic);
    }

    /** Text size in sp; the wheels take it from Android 10 on. */
    public void setContentTextSize(int textSize) {
        if (Build.VERSION.SDK_INT >= 29) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, view.getResources().getDisplayMetrics());
            for (NumberPicker wheel : new NumberPicker[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
                wheel.setTextSize(px);
            }
        }
    }

    public void setTextOffset(int xOffset, int yOffset) {
        for (NumberPicker wheel : new NumberPicker[]{wvYear, wvMonth, wvDay, wvHours, wvMins}) {
            wheel.setTranslationX(xOffset);
            wheel.setTranslationY(yOffset);
        }
    }

    /** Kept for the caller; NumberPicker draws its dividers in the theme's colour. */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
