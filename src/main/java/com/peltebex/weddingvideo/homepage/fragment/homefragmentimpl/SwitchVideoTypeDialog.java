/*
 * A dialog that lists video types and reports the tapped position to a listener, closing itself
 * first. populate builds the content and must run before the dialog is shown. It keeps the
 * listener, fills a ListView through an ArrayAdapter, and sizes the window to 80% of the screen
 * width.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.weddingvideo.R;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private Context context = null;
    private ListView listView = null;
    private ArrayAdapter<LabelValuePair> adapter = null;
    private List<LabelValuePair> videoTypes;
    private OnVideoTypeSelectedListener listener;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.ViewDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void populate(List<LabelValuePair> videoTypes, OnVideoTypeSelectedListener listener) {
        this.listener = listener;
        this.videoTypes = videoTypes;
        // The layout is inflated and set here rather than in onCreate, so the dialog has no
        // content until populate is called.
        View root = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) root.findViewById(R.id.switch_dialog_list);
        setContentView(root);
        // create adapter
        adapter = new ArrayAdapter<LabelValuePair>(context, R.layout.switch_video_dialog_item, videoTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen gives a dialog 864 pixels wide, with the cast
        // truncating any fraction.
        lp.width = (int) (display.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(lp);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the listener runs. The listener set in populate must be
            // non-null, and it receives the position in videoTypes.
            dismiss();
            listener.onItemSelected(position);
        }
    }

    public interface OnVideoTypeSelectedListener {
        void onItemSelected(int position);
    }

}
