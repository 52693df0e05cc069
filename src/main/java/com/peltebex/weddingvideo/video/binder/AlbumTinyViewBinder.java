/*
 * Binds AlbumBean items in a MultiType RecyclerView list to a small cover tile. Each row inflates
 * item_album_tiny, loads the album cover into its image view through ImageLoader, and opens
 * AlbumDetailActivity with that album's id when tapped.
 */
package com.peltebex.weddingvideo.video.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.AlbumDetailActivity;
import com.peltebex.weddingvideo.search.bean.AlbumBean;

import library.util.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class AlbumTinyViewBinder extends ItemViewBinder<AlbumBean, AlbumTinyViewBinder.AlbumViewHolder> {

    @Override
    @NonNull
    protected AlbumViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_album_tiny, parent, false);
        return new AlbumViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final AlbumViewHolder holder, @NonNull final AlbumBean bean) {
        if (bean != null) {
            ImageLoader.loadImage(holder.itemView.getContext(), bean.cover, holder.icon);
        }
        // The listener is set again on every bind, so a recycled row opens the album it currently
        // shows, captured through the final bean parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumDetailActivity.start(holder.itemView.getContext(), bean.id);
            }
        });
    }

    /**
     * Holds the cover ImageView, found once when the row is created so binding does not search the
     * view tree again.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.mAlbumIcon);
        }
    }
}
