/*
 * Backs a list of albums where each row holds a horizontal RecyclerView. The row's first item is
 * the album itself, drawn by AlbumTinyViewBinder, followed by the album's videos, drawn by a
 * VideoAdapter that forwards clicks to the given listener. Row views are reused through a holder
 * kept in the view's tag, but each getView call builds a new layout manager and MultiTypeAdapter.
 */
package com.peltebex.weddingvideo.video.album;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.adapter3.VideoAdapter;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.search.bean.AlbumBean;
import com.peltebex.weddingvideo.video.binder.AlbumTinyViewBinder;

import java.util.List;

import library.util.collection.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumAdapter extends BaseAdapter {
    private Activity activity;
    private List<AlbumBean> albums;
    private LayoutInflater inflater;
    /**
     * Handed to every VideoAdapter created in getView, so video taps in every row reach the same
     * listener.
     */
    VideoAdapter.VideoClickListener listener;

    public AlbumAdapter(Activity activity, List<AlbumBean> albums, VideoAdapter.VideoClickListener listener) {
        this.activity = activity;
        this.albums = albums;
        inflater = LayoutInflater.from(this.activity);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(albums);
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the album list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder albumViewHolder;
        // On first use the row is inflated and its holder stored in the tag; recycled rows get
        // their holder back from the tag without another findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coursedetail_album, parent, false);
            albumViewHolder = new AlbumViewHolder(convertView);
            convertView.setTag(albumViewHolder);
        } else {
            albumViewHolder = (AlbumViewHolder) convertView.getTag();
        }

        AlbumBean albumBean = albums.get(position);
        LinearLayoutManager layoutManager = new LinearLayoutManager(convertView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        albumViewHolder.recyclerView.setLayoutManager(layoutManager);
        // 添加多样式支持
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(AlbumBean.class, new AlbumTinyViewBinder());
        multiTypeAdapter.register(VideoBean.class, new VideoAdapter().setListener(listener));
        // 获取数据
        Items items = new Items();
        // The list is added to after being set on the adapter, then notifyDataSetChanged is
        // called. For example, an album with three videos gives four items: the album card, then
        // the three videos.
        multiTypeAdapter.setItems(items);
        albumViewHolder.recyclerView.setAdapter(multiTypeAdapter);
        items.add(albumBean);
        if (albumBean.video != null && albumBean.video.size() > 0) {
            items.addAll(albumBean.video);
        }
        multiTypeAdapter.notifyDataSetChanged();

        return convertView;
    }


    /**
     * Caches the row's inner RecyclerView so that reused rows skip the lookup.
     */
    static class AlbumViewHolder {
        public RecyclerView recyclerView;

        public AlbumViewHolder(View itemView) {
            recyclerView = itemView.findViewById(R.id.mAlbumRecycler);
        }
    }

}
