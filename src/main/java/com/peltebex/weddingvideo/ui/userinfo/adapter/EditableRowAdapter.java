/*
 * Inflates item_editable rows, hides their check box when a row is first inflated, and fills the
 * title, content and time from three hooks that each subclass implements. The field keeps the list
 * it was given rather than a copy, so the owner changes that list and then calls
 * notifyDataSetChanged.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;

import java.util.List;

/**
 * A list of item_editable rows (their check box hidden, unless a subclass shows it): each item
 * shows a title, a content line and a time line, which the subclass gives.
 */
public abstract class EditableRowAdapter<T> extends BaseAdapter {

    private final List<T> items;

    protected EditableRowAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract String titleOf(T item);

    protected abstract String contentOf(T item);

    protected abstract String timeOf(T item);

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView, which index the list directly,
        // are not reached.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editable, parent, false);
            // The box is hidden only when the row is inflated. A recycled row keeps whatever
            // visibility a subclass gave it, which is why the adapter in EditableListFragment sets
            // it on every call.
            convertView.findViewById(R.id.editable_check).setVisibility(View.GONE);
        }
        // Rows are reused, so all three texts are set every time to overwrite the previous item's
        // text.
        T item = items.get(position);
        ((TextView) convertView.findViewById(R.id.editable_title)).setText(titleOf(item));
        ((TextView) convertView.findViewById(R.id.editable_content)).setText(contentOf(item));
        ((TextView) convertView.findViewById(R.id.editable_time)).setText(timeOf(item));
        return convertView;
    }
}
