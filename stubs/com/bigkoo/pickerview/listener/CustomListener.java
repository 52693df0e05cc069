// Stand-in for Android-PickerView 4.x com.bigkoo.pickerview.listener.CustomListener (not served by Maven
// Central): handed the inflated custom layout of a picker.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
