package cn.peltebex.library.base.activity;

import android.view.View;
import android.view.animation.AnimationUtils;

import cn.peltebex.library.base.BaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequestListener;

import com.peltebex.weddingvideo.R;

/**
 * Activity base of the second version's screens. Replies of HttpRequester come back to the
 * HttpRequestListener callbacks; a failed request closes the progress dialog.
 */
public abstract class TitleBaseActivity extends BaseActivity implements HttpRequestListener {

    /**
     * Loads one page of data; screens with paged data override it.
     */
    protected void loadData(int page) {
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        closeDialog();
    }

    @Override
    public void onRequestFinish() {
    }

    /**
     * Shows the share panel over a dimmed background.
     *
     * @param bgLayout    the background layer
     * @param shareLayout the panel
     */
    public void showShareLayout(View bgLayout, View shareLayout) {
        bgLayout.setBackgroundColor(0xb0000000);
        bgLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.back_alpha_in));
        bgLayout.setVisibility(View.VISIBLE);
        shareLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_in));
        shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides what showShareLayout showed.
     */
    public void hideShareLayout(View bgLayout, View shareLayout) {
        bgLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.back_alpha_out));
        bgLayout.setVisibility(View.GONE);
        shareLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_out));
        shareLayout.setVisibility(View.GONE);
    }
}
