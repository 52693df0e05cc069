// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.widget.AutoHeightLayout (not served by Maven
// Central): a RelativeLayout never measured taller than the height its parent gives it.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoHeightLayout extends RelativeLayout {

    protected int mMaxParentHeight;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMaxParentHeight(int maxParentHeight) {
        this.mMaxParentHeight = maxParentHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMaxParentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxParentHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
