/*
 * Binds String items in a MultiTypeAdapter list to rows that show one recommended word each.
 * onCreateViewHolder inflates a row and caches its title view. onBindViewHolder sets the text and
 * a click handler that reports the word to the registered listener.
 */
package com.peltebex.weddingvideo.share.recommend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendWordAdapter extends ItemViewBinder<String, RecommendWordAdapter.WordViewHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so it can be set or replaced after the
     * rows exist.
     */
    private OnWordSelectListener listener;

    public void setOnWordSelectListener(OnWordSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected WordViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.item_recommend_word, parent, false);
        return new WordViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(@NonNull WordViewHolder holder, @NonNull String word) {
        holder.titleView.setText(word);
        // The click handler is reattached on every bind because holders are recycled. This way
        // each click reports the word currently shown in that row.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onWordSelected(word);

                }

            }
        });
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        WordViewHolder(View itemView) {
            super(itemView);
            // The title view is looked up once per holder, not on every bind.
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnWordSelectListener {
        void onWordSelected(String word);
    }
}
