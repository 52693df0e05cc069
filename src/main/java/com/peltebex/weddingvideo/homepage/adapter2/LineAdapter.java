/*
 * Draws a spacer line whose size and look come from an IntPair. first is a height in dp, converted
 * to pixels by DisplayUtil.dp2px, and second is a background resource id. The MultiType hooks
 * forward to createViewHolder and bindLine.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.IntPair;

public class LineAdapter extends me.drakeet.multitype.ItemViewBinder {

    @NonNull
    protected LineViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_recycler_line, parent, false);
        return new LineViewHolder(root);
    }

    protected void bindLine(@NonNull final LineViewHolder holder, @NonNull IntPair item) {
        // Height is written into the existing layout params on each bind, so a recycled line takes
        // the new size; for example, first 10 gives dp2px of 10 for the current screen. second
        // must be a valid resource id for setBackgroundResource.
        holder.lineView.getLayoutParams().height = DisplayUtil.dp2px(holder.itemView.getContext(), item.first);
        holder.lineView.setBackgroundResource(item.second);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts are unchecked, so only IntPair items may be registered with this binder.
        bindLine((LineViewHolder) holder, (IntPair) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {

        private View lineView;

        LineViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line);
        }
    }

}
