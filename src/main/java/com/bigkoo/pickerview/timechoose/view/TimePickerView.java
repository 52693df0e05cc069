/*
 * Shows a set of date and time wheels with a title and confirm and cancel buttons, and reports the
 * chosen moment as a Date. The constructor reads the wheel layout and title from XML attributes,
 * inflates the layout into contentContainer and fills the wheels with the current time. Setters
 * such as setTime and setDateRange turn a Date into year, month, day, hour and minute through
 * Calendar and pass them, with the stored type, to WheelTime.setPicker. Both buttons share one
 * click handler that tells them apart by their String tag; confirm parses the wheel text and calls
 * the listener before the picker closes.
 */
package com.bigkoo.pickerview.timechoose.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.base.BasePickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {
    /**
     * Integer values of the time_type XML attribute; the constructor's switch maps each one to the
     * Type constant of the same name.
     */
    private static final int TYPE_ALL = 1;
    private static final int TYPE_YEAR_MONTH_DAY = 2;
    private static final int TYPE_HOURS_MIN = 3;
    private static final int TYPE_MONTH_DAY_HOUR_MIN = 4;
    private static final int TYPE_YEAR_MONTH = 5;

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MIN, MONTH_DAY_HOUR_MIN,  YEAR_MONTH
    }

    /**
     * Built once in the constructor and used by the wheel setters below; onClick parses its
     * getTime text.
     */
    WheelTime wheelPicker;

    private Type type;
    private int timeType;
    private String title;

    private TextView titleView;
    protected TextView submitButton;
    protected TextView cancelButton;
    protected RelativeLayout topLayout;
    private OnTimeSelectListener onTimeSelectListener;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    /**
     * Swaps in a caller's view as the confirm button; onClick treats every tag other than "cancel"
     * as confirm.
     */
    public void setBtnSubmit(TextView button) {
        this.submitButton = button;
        submitButton.setOnClickListener(this);
        submitButton.setTag("submit");
    }
    /**
     * Swaps in a caller's view as the cancel button; the "cancel" tag is what makes onClick close
     * without notifying the listener.
     */
    public void setBtnCancel(TextView button) {
        this.cancelButton = button;
        cancelButton.setOnClickListener(this);
        cancelButton.setTag("cancel");
    }

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePickerView);
        // When the attribute is absent, time_type falls back to TYPE_ALL; title may be null, which
        // leaves the layout's own title text in place.
        timeType = a.getInt(R.styleable.TimePickerView_time_type, TYPE_ALL);
        title = a.getString(R.styleable.TimePickerView_picker_time_title);
        // recycle comes after both reads because the TypedArray cannot be read once it is handed
        // back.
        a.recycle();

        switch (timeType) {
            case TYPE_ALL:
                type = Type.ALL;
                break;
            case TYPE_YEAR_MONTH_DAY:
                type = Type.YEAR_MONTH_DAY;
                break;
            case TYPE_HOURS_MIN:
                type = Type.HOURS_MIN;
                break;
            case TYPE_MONTH_DAY_HOUR_MIN:
                type = Type.MONTH_DAY_HOUR_MIN;
                break;
            case TYPE_YEAR_MONTH:
                type = Type.YEAR_MONTH;
                break;
        }

        // The layout must be inflated into the inherited contentContainer first, since the lookups
        // below search it for the buttons, title and wheels.
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        topLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        // onClick compares these tags, so they must be set on whichever views end up as the
        // buttons; setBtnSubmit and setBtnCancel set them too.
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        submitButton.setTag("submit");
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        cancelButton.setTag("cancel");
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView=(TextView) contentContainer.findViewById(R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        View timePickerView = findViewById(R.id.time_picker);
        if (type != null) {
            wheelPicker = new WheelTime(timePickerView, type);
        }
        // The first selection is now. Calendar.MONTH counts from zero, so 5 March passes month 2,
        // and HOUR_OF_DAY runs 0 to 23, so 3 pm passes 15.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelPicker.setPicker(year, month, day, hour, minute, type, null);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes; any other tag goes through the confirm branch.
        String tag = (String) v.getTag();
        if (tag.equals("cancel")) {
            dismiss();
        } else {
            // With no listener set, confirm just closes the picker. The wheel text is read back
            // through WheelTime's shared dateFormat, so getTime must produce text in that format.
            if (onTimeSelectListener != null) {
                try {
                    // On a ParseException the listener is not called, but the picker is still
                    // closed by dismiss() below.
                    Date date = WheelTime.dateFormat.parse(wheelPicker.getTime());
                    onTimeSelectListener.onTimeSelect(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dismiss();
        }
    }

    @Override
    public void setTopViewIsShow(boolean isShow) {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        topLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the wheels in the given layout with the current time selected, replacing any
     * earlier selection.
     */
    public void setType(Type type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelPicker.setPicker(year, month, day, hour, minute, type, null);
    }

    /**
     * Null or empty titles are ignored and the previous text stays.
     */
    public void setMiddleTitle(String middleTitle) {
        if(!TextUtils.isEmpty(middleTitle)){
            titleView.setText(middleTitle);
        }
    }

    /**
     * Forwards the year bounds to WheelTime, start first and then end.
     */
    public void setRange(int startYear, int endYear) {
        wheelPicker.setStartYear(startYear);
        wheelPicker.setEndYear(endYear);
    }

    //设置默认时间,默认是系统时间
    public void setTime(Date date) {
        // Fields are read in the default time zone and only down to the minute, so 10:15:42
        // selects 10:15.
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelPicker.setPicker(year, month, day, hour, minute, type, null);
    }

    public void setDateRange(Date startDate, Date endDate) {
        // startDate, or now when it is null, becomes the initial selection; endDate is passed
        // unchanged, null included, as setPicker's last argument, which every other caller here
        // sets to null.
        Calendar calendar = Calendar.getInstance();
        if (startDate == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(startDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelPicker.setPicker(year, month, day, hour, minute, type, endDate);
    }

    public void setCyclicRolling(boolean cyclic) {
        wheelPicker.setCyclic(cyclic);
    }

    @Override
    public void setConfirmAndCancelTextColor(int color) {
        // color must be a resource id of a color or color state list, not an ARGB value, because
        // getColorStateList looks it up in resources.
        submitButton.setTextColor(getResources().getColorStateList(color));
        cancelButton.setTextColor(getResources().getColorStateList(color));
    }

    @Override
    public void setConfirmAndCancelTextBgSelector(int resid) {
        submitButton.setTextColor(getResources().getColorStateList(resid));
        cancelButton.setTextColor(getResources().getColorStateList(resid));
    }

    /**
     * 设置顶部按钮背景
     */
    @Override
    public void setConfirmAndCancelBgSelector(int resid) {
        submitButton.setBackgroundDrawable(getResources().getDrawable(resid));
        cancelButton.setBackgroundDrawable(getResources().getDrawable(resid));
    }

    /**
     * 设置顶部按钮文字
     */
    @Override
    public void setConfirmAndCancelText(String confirm, String cancel) {
        // A null or empty label keeps that button's current text, so one button can be relabelled
        // alone by passing null for the other.
        if (!TextUtils.isEmpty(confirm)) {
            submitButton.setText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
    }

    /**
     * 设置顶部按钮字体大小
     *
     * @param textSize 字体大小(sp)
     */
    @Override
    public void setConfirmAndCancelTextSize(int textSize) {
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 设置滚轮的文字大小
     */
    @Override
    public void setWheelViewContentTextSize(int textSize) {
        wheelPicker.setContentTextSize(textSize);
    }

    public void setTextOffsets(int xOffset, int yOffset) {
        wheelPicker.setTextOffset(xOffset, yOffset);
    }

    public void setWheelViewDividerColor(int color) {
        wheelPicker.setDividerColor(color);
    }

    /**
     * Receives the Date parsed from the wheels when confirm is tapped; it runs before the picker
     * is dismissed.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

}
