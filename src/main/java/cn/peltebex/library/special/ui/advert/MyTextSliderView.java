/*
 * Slider item that inflates its own layout with an image and a description text, then lets
 * BaseSliderView bind the image and click handling.
 */
package cn.peltebex.library.special.ui.advert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.peltebex.weddingvideo.R;

public class MyTextSliderView extends BaseSliderView {

    public MyTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_auto_slider_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.auto_slider_image);
        TextView description = (TextView) v.findViewById(R.id.auto_slider_description);
        description.setText(getDescription());
        // Runs after both views are found; the library fills the image target and attaches the
        // slider's click handling.
        bindEventAndShow(v, target);
        return v;
    }
}
