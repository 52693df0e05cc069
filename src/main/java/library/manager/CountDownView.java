/*
 * Lays out hour, minute and second digit boxes with colon separators in one horizontal row,
 * preceded by a day count and a unit that stay hidden until setShowDay(true). setTime splits a
 * millisecond count into those fields, rounding down to whole seconds. The styling setters apply
 * to the digit array, to the separator array, or to both. The views appear in the order they are
 * created, because newText appends each one with addView.
 */
package library.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a remaining time as boxed digits: "hh:mm:ss", or "d天 hh:mm:ss" when days are shown.
 * The digit boxes and the separators are styled separately.
 */
public class CountDownView extends LinearLayout {

    private final TextView dayText;
    private final TextView dayUnitText;
    private final TextView hourText;
    private final TextView minuteText;
    private final TextView secondText;
    private final TextView[] timeTexts;
    private final TextView[] separatorTexts;
    private boolean showDay;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        dayText = newText();
        dayUnitText = newText();
        dayUnitText.setText("天");
        hourText = newText();
        TextView firstColon = newText();
        firstColon.setText(":");
        minuteText = newText();
        TextView secondColon = newText();
        secondColon.setText(":");
        secondText = newText();
        // timeTexts includes dayText, so digit styling also reaches the day count while it is
        // hidden; the separators are the day unit and the two colons.
        timeTexts = new TextView[]{dayText, hourText, minuteText, secondText};
        separatorTexts = new TextView[]{dayUnitText, firstColon, secondColon};
        dayText.setVisibility(GONE);
        dayUnitText.setVisibility(GONE);
        // Starts at 00:00:00, so the row shows text before the first setTime.
        setTime(0);
    }

    private TextView newText() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setIncludeFontPadding(false);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * @param remainingMs the time left, for example 360000 shows 00:06:00
     */
    public void setTime(long remainingMs) {
        // Negative input shows zero, and milliseconds below a whole second are dropped, so 1999
        // shows 00:00:01.
        long totalSeconds = Math.max(remainingMs, 0) / 1000;
        long days = totalSeconds / 86400;
        // For 100000000 ms (100000 s) this shows 27:46:40 without days and 1天 03:46:40 with them;
        // unwrapped hours of 100 or more take three digits.
        long hours = showDay ? totalSeconds / 3600 % 24 : totalSeconds / 3600;
        // setShowDay does not recompute these fields, so after switching it, setTime must run
        // again before the hours wrap correctly.
        dayText.setText(String.valueOf(days));
        hourText.setText(String.format(Locale.US, "%02d", hours));
        minuteText.setText(String.format(Locale.US, "%02d", totalSeconds / 60 % 60));
        secondText.setText(String.format(Locale.US, "%02d", totalSeconds % 60));
    }

    /**
     * With true, whole days show in front and the hours run 0 to 23.
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
        dayText.setVisibility(showDay ? VISIBLE : GONE);
        dayUnitText.setVisibility(showDay ? VISIBLE : GONE);
    }

    /** Digit colour, a colour resource. */
    public void setTimeColor(int colorRes) {
        // Takes a resource id, not a colour value; it is resolved against this view's context.
        int color = ContextCompat.getColor(getContext(), colorRes);
        for (TextView text : timeTexts) {
            text.setTextColor(color);
        }
    }

    /** Separator colour, a colour resource. */
    public void setFColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        for (TextView text : separatorTexts) {
            text.setTextColor(color);
        }
    }

    /** Background of each digit box, a drawable resource. */
    public void setTimeBackground(int drawableRes) {
        for (TextView text : timeTexts) {
            text.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Raw pixels, not scaled sp, applied to digits and separators alike.
     */
    public void setTimeSizePx(int px) {
        for (TextView text : timeTexts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
        for (TextView text : separatorTexts) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /**
     * Only the digit boxes change weight; the separators keep their default typeface.
     */
    public void setTimeBold(boolean bold) {
        for (TextView text : timeTexts) {
            text.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * Padding goes inside each digit box, between its text and the background set by
     * setTimeBackground.
     */
    public void setTimePadding(int left, int top, int right, int bottom) {
        for (TextView text : timeTexts) {
            text.setPadding(left, top, right, bottom);
        }
    }
}
