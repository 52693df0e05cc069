// Stand-in for Android-PickerView 2.x com.bigkoo.pickerview.TimePickerView (not served by Maven Central):
// a time picker shown at the bottom of the activity; submit hands the chosen time to the listener.
// It uses the library layout pickerview_time and the wheels of WheelTime.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bigkoo.pickerview.timechoose.view.WheelTime;
import com.bigkoo.pickerview.view.BasePickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Only ALL exists in this stub, while the library's Type also has values that show fewer
     * wheels, such as the date alone or only hours and minutes.
     */
    public enum Type {
        ALL
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private final WheelTime wheelTime;
    private final com.bigkoo.pickerview.timechoose.view.TimePickerView.Type wheelType;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
        View btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        View btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        wheelType = com.bigkoo.pickerview.timechoose.view.TimePickerView.Type.valueOf(type.name());
        wheelTime = new WheelTime(findViewById(R.id.time_picker), wheelType);
        setTime(null);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), wheelType, null);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (TAG_CANCEL.equals(v.getTag())) {
            dismiss();
            return;
        }
        if (timeSelectListener != null) {
            try {
                timeSelectListener.onTimeSelect(WheelTime.dateFormat.parse(wheelTime.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        dismiss();
    }
}
