package com.peltebex.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 项目统一使用的 TextView
 */
public class HLTextView extends AppCompatTextView {

    public HLTextView(Context context) {
        super(context);
    }

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
