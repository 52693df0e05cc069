package library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines only, with a toggle below it to expand or collapse the
 * rest. The toggle shows only when the text is longer than that.
 */
public class CollapsibleTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private final TextView contentText;
    private final TextView toggleText;
    private boolean expanded;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        toggleText = new TextView(context);
        toggleText.setVisibility(GONE);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    /**
     * Sets the text, collapsed. A null text shows as empty.
     */
    public void setText(String text) {
        expanded = false;
        contentText.setText(text == null ? "" : text);
        contentText.setMaxLines(Integer.MAX_VALUE);
        toggleText.setVisibility(GONE);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The line count is known only after layout.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (contentText.getLineCount() > COLLAPSED_LINES) {
                    toggleText.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    private void applyState() {
        if (expanded) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            contentText.setEllipsize(null);
            toggleText.setText("收起");
        } else {
            contentText.setMaxLines(COLLAPSED_LINES);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            toggleText.setText("展开");
        }
    }
}
