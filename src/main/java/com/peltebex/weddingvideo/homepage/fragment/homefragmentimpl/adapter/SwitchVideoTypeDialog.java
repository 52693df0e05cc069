/*
 * Shows a list of video types in a dialog 80% as wide as the screen, then closes and reports the
 * tapped row's position through a callback. The content view, adapter, click handling and window
 * width are all set up in setVideoTypes, not in onCreate. setVideoTypes must therefore be called
 * before the dialog is shown, and it supplies the listener that the row click calls.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

    private Context context;
    private List<VideoTypeItem> videoTypes;
    private OnTypeSelectListener listener;

    private ListView listView = null;
    private ArrayAdapter<VideoTypeItem> adapter = null;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.ViewDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setVideoTypes(List<VideoTypeItem> videoTypes, OnTypeSelectListener listener) {
        this.listener = listener;
        this.videoTypes = videoTypes;
        View view = LayoutInflater.from(context).inflate(R.layout.switch_video_dialog, null);
        listView = (ListView) view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        // Each row uses the item layout and shows the item's toString() text, so VideoTypeItem
        // controls what the user reads.
        adapter = new ArrayAdapter<>(context, R.layout.switch_video_dialog_item, videoTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width in pixels, cut to an int: on a 1080-pixel-wide screen
        // it is 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the callback runs. The position is the row index in the
            // list passed to setVideoTypes.
            dismiss();
            listener.onSelect(position);
        }
    }

    public interface OnTypeSelectListener {
        void onSelect(int position);
    }
}
