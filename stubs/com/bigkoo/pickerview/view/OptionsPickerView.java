// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.view.OptionsPickerView (not served by Maven
// Central): up to three linked wheels (android.widget.NumberPicker) under the custom layout; the
// second and third lists follow the item chosen above them, and returnData hands the chosen indices
// to the listener.
package com.bigkoo.pickerview.view;

import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final PickerOptions mPickerOptions;
    private final NumberPicker[] mWheels = new NumberPicker[3];
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context);
        mPickerOptions = pickerOptions;
        // With no layout resource this stub adds only the wheels, while the library then inflates
        // its own layout with a title and submit and cancel buttons.
        if (pickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (pickerOptions.customListener != null) {
                pickerOptions.customListener.customLayout(custom);
            }
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setBackgroundColor(pickerOptions.bgColorWheel);
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setWrapSelectorWheel(false);
            // Below API 29 the wheels here keep the theme's text colour and size, and textColorOut
            // and dividerColor are never used, while the library's own wheels apply these settings
            // on every Android version.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(pickerOptions.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        pickerOptions.textSizeContent, context.getResources().getDisplayMetrics()));
            }
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        contentContainer.addView(wheels);
        mWheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillWheel(1, mOptions2Items == null || newVal >= mOptions2Items.size() ? null : mOptions2Items.get(newVal), 0);
                fillThird(newVal, 0);
            }
        });
        mWheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillThird(mWheels[0].getValue(), 0);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        int option1 = fillWheel(0, options1Items, mPickerOptions.option1);
        fillWheel(1, options2Items == null || option1 >= options2Items.size() ? null : options2Items.get(option1),
                mPickerOptions.option2);
        fillThird(option1, mPickerOptions.option3);
    }

    private void fillThird(int option1, int selected) {
        List<T> items = null;
        if (mOptions3Items != null && option1 < mOptions3Items.size()) {
            List<List<T>> cityAreas = mOptions3Items.get(option1);
            int option2 = mWheels[1].getValue();
            if (cityAreas != null && option2 < cityAreas.size()) {
                items = cityAreas.get(option2);
            }
        }
        fillWheel(2, items, selected);
    }

    /** Puts the items' texts on the wheel and selects the given index; returns the selected index. */
    private int fillWheel(int index, List<T> items, int selected) {
        NumberPicker wheel = mWheels[index];
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return 0;
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setVisibility(View.VISIBLE);
        // The displayed values must never be shorter than the range, so the range shrinks first.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        int value = selected >= 0 && selected < texts.length ? selected : 0;
        wheel.setValue(value);
        return value;
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mWheels[0].getValue(), mWheels[1].getValue(),
                    mWheels[2].getValue(), null);
        }
    }
}
