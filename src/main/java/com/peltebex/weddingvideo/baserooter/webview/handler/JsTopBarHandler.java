/*
 * Handles the top-bar action from page script by showing, hiding or removing the title frame found
 * in the root view passed with the call.
 */
package com.peltebex.weddingvideo.baserooter.webview.handler;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.webview.bean.JsParams;
import com.peltebex.weddingvideo.baserooter.webview.bean.ui.JsTopBarBean;

import library.util.IdListJoiner;

public class JsTopBarHandler extends BaseJsHandler {

    JsTopBarBean data;
    FrameLayout titleFrame;

    @Override
    public void parseData(JsParams params) {
        data = IdListJoiner.fromJson(params.jsBaseBean.data, JsTopBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {
        // The frame is looked up on each call, so execute always works on the frame of the root
        // view passed this time.
        titleFrame = params.rootView.findViewById(R.id.frameTitle);
    }

    @Override
    public void execute(JsParams params) {
        if (!TextUtils.isEmpty(data.visible)) {
            // "1" makes the frame visible, "2" makes it invisible but still taking space, and "0"
            // makes it gone; empty or other values leave it as it is.
            switch (data.visible) {
                case "1":
                    titleFrame.setVisibility(View.VISIBLE);
                    break;
                case "2": // 占位但不显示
                    titleFrame.setVisibility(View.INVISIBLE);
                    break;
                case "0": // 从layout文件中完全删除
                    titleFrame.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

    }


}
