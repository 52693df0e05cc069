/*
 * A base activity that drives a resend button with a 60-second countdown. Subclasses must call
 * super.initView to bind the button and create the timer. Subclasses start the timer after a
 * successful send. While it runs, the button is disabled and shows the seconds left, and when it
 * finishes the button is enabled again. onDestroy cancels the timer.
 */
package cn.peltebex.library.special.ui.user.ui;

import android.os.CountDownTimer;
import android.widget.Button;

import cn.peltebex.library.base.progress.BaseActivityProgress;

import com.peltebex.weddingvideo.R;

public abstract class BaseTimerActivity extends BaseActivityProgress {
    protected Button newRequestEmailPhone;
    protected CountDownTimer mCountDownTimer;
    protected String emailPhone;


    @Override
    public void initView() {
        newRequestEmailPhone = (Button) findViewById(R.id.user_newrequest_emailphone);
        newRequestEmailPhone.setOnClickListener(this);
        // The timer runs for 60,000 ms with 1,000 ms ticks. The integer division truncates the
        // time left, so 42,700 ms shows "42".
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                newRequestEmailPhone.setEnabled(false);
                newRequestEmailPhone.setText("重新发送(" + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                newRequestEmailPhone.setEnabled(true);
                newRequestEmailPhone.setText("重新发送");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the button after the activity is
        // destroyed.
        mCountDownTimer.cancel();
    }
}
