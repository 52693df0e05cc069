/*
 * Lists nearby place results in the row layout, showing each item's title and snippet with the
 * action view hidden. The check icon shows only on the row whose title and snippet both equal the
 * selected pair given at construction, and that pair is fixed for the adapter's life.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 附近的地点: title and snippet of each, with the mark on the chosen one.
 */
public class PoiListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PoiItem> list;
    private final String selectedTitle;
    private final String selectedSnippet;

    public PoiListAdapter(Context context, List<PoiItem> list, String selectedTitle, String selectedSnippet) {
        this.context = context;
        this.list = list;
        this.selectedTitle = selectedTitle;
        this.selectedSnippet = selectedSnippet;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.community_item_row, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.community_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.community_item_title);
        TextView text = (TextView) convertView.findViewById(R.id.community_item_text);
        TextView action = (TextView) convertView.findViewById(R.id.community_item_action);
        final PoiItem item = list.get(position);
        title.setText(item.getTitle());
        // Visibility is set on every bind rather than left to the layout default, since
        // TopFeedAdapter hides these same views in the same row layout.
        text.setVisibility(View.VISIBLE);
        text.setText(item.getSnippet());
        action.setVisibility(View.GONE);
        icon.setImageResource(R.drawable.img_selected);
        // The title must be non-null and equal. A null snippet is replaced by an empty string
        // before the comparison, and a null selectedSnippet never matches. INVISIBLE keeps the
        // icon's space, so rows line up whether or not the mark shows.
        icon.setVisibility(item.getTitle() != null && item.getTitle().equals(selectedTitle)
                && (item.getSnippet() == null ? "" : item.getSnippet()).equals(selectedSnippet) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
