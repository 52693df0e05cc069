// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.widget.EmoticonsToolBarView (not served by Maven
// Central): a sideways-scrolling row with one icon button per page set; a click selects that set.
package sj.keyboard.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsToolBarView extends RelativeLayout {

    private static final String SCHEME_DRAWABLE = "drawable://";

    protected LinearLayout ly_tool;
    protected int mBtnWidth;
    protected ArrayList<View> mToolBtnList = new ArrayList<>();
    private OnToolBarItemClickListener mItemClickListeners;

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBtnWidth = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        ly_tool = new LinearLayout(context);
        ly_tool.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(ly_tool, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addToolItemView(final PageSetEntity pageSetEntity) {
        ImageView toolBtn = new ImageView(getContext());
        toolBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int padding = mBtnWidth / 5;
        toolBtn.setPadding(padding, padding, padding, padding);
        setIcon(toolBtn, pageSetEntity.getIconUri());
        toolBtn.setTag(pageSetEntity);
        toolBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListeners != null) {
                    mItemClickListeners.onToolBarItemClick(pageSetEntity);
                }
            }
        });
        ly_tool.addView(toolBtn, new LinearLayout.LayoutParams(mBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        mToolBtnList.add(toolBtn);
        if (mToolBtnList.size() == 1) {
            toolBtn.setBackgroundColor(0xffe0e0e0);
        }
    }

    private void setIcon(ImageView imageView, String iconUri) {
        if (TextUtils.isEmpty(iconUri)) {
            return;
        }
        if (iconUri.startsWith(SCHEME_DRAWABLE)) {
            String name = iconUri.substring(SCHEME_DRAWABLE.length());
            int resId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
        } else {
            imageView.setImageURI(Uri.parse(iconUri));
        }
    }

    public void setToolBtnSelect(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        for (View toolBtn : mToolBtnList) {
            Object tag = toolBtn.getTag();
            boolean selected = tag instanceof PageSetEntity && uuid.equals(((PageSetEntity) tag).getUuid());
            toolBtn.setBackgroundColor(selected ? 0xffe0e0e0 : 0x00000000);
        }
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.mItemClickListeners = listener;
    }
}
