// Stand-in for com.jkb.vcedittext.VerificationCodeEditText (not served by Maven Central): an EditText
// for a verification code; the code only reads its text and listens to its changes.
package com.jkb.vcedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class VerificationCodeEditText extends EditText {

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
