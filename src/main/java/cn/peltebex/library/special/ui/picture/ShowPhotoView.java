/*
 * A bottom-sheet view that offers three photo-source choices: take a photo, pick from the album,
 * or cancel. It inflates its layout into itself and sends each button tap to the OnPopupWindow
 * listener, so setPopupShowListener must be called before any tap. showChoicePop fades in the
 * dimmed backdrop and slides in the action panel, and closeChoicePop plays the reverse animations
 * and hides both. A touch on the backdrop closes the sheet only while isChoiceShow reports that
 * part of it is still visible.
 */
package cn.peltebex.library.special.ui.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltebex.weddingvideo.R;

/**
 * 底部选择框
 */
public class ShowPhotoView extends RelativeLayout implements View.OnClickListener {

    private OnPopupWindow onPopupWindow;
    private LinearLayout llContent;
    private RelativeLayout rlAction;
    private Context context;

    public ShowPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.context = context;
    }

    public ShowPhotoView(Context context) {
        super(context);
        initView(context);
        this.context = context;
    }

    private void initView(Context context) {

        // Passing this as the root attaches the inflated layout as this view's children, so the
        // lookups below search this view's own subtree.
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_photo, this);
        llContent = (LinearLayout) mMenuView.findViewById(R.id.llContent);
        rlAction = (RelativeLayout) mMenuView.findViewById(R.id.rlAction);

        mMenuView.findViewById(R.id.tv_photograph).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_albums).setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // touchListener is a field initializer, and those run right after super() and before the
        // constructor body calls initView, so it is already set here.
        llContent.setOnTouchListener(touchListener);
    }

    public void setPopupShowListener(OnPopupWindow onPopupWindow) {
        this.onPopupWindow = onPopupWindow;
    }

    /**
     * A null listener makes each of the three cases throw, so the listener must be registered
     * before the sheet is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onPopupWindow.closePopupWindow();
                break;
            case R.id.tv_photograph:
                onPopupWindow.startRequestCamera();
                break;
            case R.id.tv_albums:
                onPopupWindow.startRequestImage();
                break;
            default:
                break;
        }
    }

    /**
     * The guard against isChoiceShow stops the close animation from replaying for later events of
     * the same gesture once the sheet is hidden. Returning false leaves the event unconsumed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.llContent:
                    if (isChoiceShow()) {
                        closeChoicePop();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public void showChoicePop() {
        Animation alphaAnimationIn = AnimationUtils.loadAnimation(context, R.anim.back_alpha_in);
        // 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255), which gives a translucent dim.
        llContent.setBackgroundColor(0xb0000000);
        llContent.startAnimation(alphaAnimationIn);
        llContent.setVisibility(View.VISIBLE);

        Animation popinAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_in);
        rlAction.startAnimation(popinAnimation);
        rlAction.setVisibility(View.VISIBLE);
    }

    public void closeChoicePop() {
        Animation alphaAnimationIn = AnimationUtils.loadAnimation(context, R.anim.back_alpha_out);
        llContent.setBackgroundColor(0xb0000000);
        llContent.startAnimation(alphaAnimationIn);
        llContent.setVisibility(View.GONE);

        Animation popoutAnimation = AnimationUtils.loadAnimation(context, R.anim.activity_pop_out);
        rlAction.startAnimation(popoutAnimation);
        rlAction.setVisibility(View.GONE);
    }

    public boolean isChoiceShow() {
        // Either part being visible counts as shown, so a half-shown state still lets a backdrop
        // touch close it.
        return llContent.getVisibility() == VISIBLE || rlAction.getVisibility() == VISIBLE;
    }


    public interface OnPopupWindow {
        void startRequestCamera();

        void startRequestImage();

        void closePopupWindow();
    }
}
