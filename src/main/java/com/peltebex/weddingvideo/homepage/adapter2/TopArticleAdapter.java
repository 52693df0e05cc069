/*
 * Binds one article card: cover image, title, author name and view count, plus a tap that opens
 * the article page in a web view. The tap also reports an analytics event, chosen by the source
 * tag given at construction. The same binder serves several lists, each passing its own tag.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能：头条文章
 */

public class TopArticleAdapter extends ItemViewBinder<HomeTopArticleItem, TopArticleAdapter.TopArticleViewHolder> {

    /**
     * Set once in the constructor and read by the click switch; it must not be null, since a
     * switch on a null String throws NullPointerException.
     */
    private String sourceTag;

    @Override
    @NonNull
    protected TopArticleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull TopArticleViewHolder holder, @NonNull HomeTopArticleItem item) {
        bindArticle(holder, item);
    }

    public TopArticleAdapter(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @NonNull
    protected TopArticleViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_top_article, parent, false);
        return new TopArticleViewHolder(v);
    }

    protected void bindArticle(@NonNull final TopArticleViewHolder holder, @NonNull final HomeTopArticleItem item) {
        holder.coverView.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
        holder.titleView.setText(item.title);
        // The item's guest must be non-null, since its name is read directly.
        holder.authorView.setText(item.guest.name);
        holder.viewNumView.setText(item.views);

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Articles whose h5_url_type is exactly "text" open without an action bar; any
                // other value, including null, opens with one. Both open under the title "article
                // details".
                if ("text".equals(item.h5_url_type)) {
                    BridgeWebViewActivity.startBridgeWebPageNoActionBar(holder.itemView.getContext(),
                            item.h5_url, "文章详情");
                } else {
                    BridgeWebViewActivity.startBridgeWebPage(holder.itemView.getContext(),
                            item.h5_url, "文章详情");
                }

                // 按来源上报点击事件
                switch (sourceTag) {
                    case "mian_article_click":
                        AnalyticsEvents.clickMainArticle(holder.itemView.getContext(), item.title);
                        break;
                    case "articlelist_article_click":
                        AnalyticsEvents.clickArticleListArticle(holder.itemView.getContext(), item.title);
                        break;
                    case "college_article_click":
                        AnalyticsEvents.clickCollegeArticle(holder.itemView.getContext(), item.title);
                        break;
                }
            }
        });
    }

    /**
     * Looks up the cover, title, author and view-count views once, so each bind only fills them
     * in.
     */
    static class TopArticleViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverView;
        private HLTextView titleView;
        private HLTextView authorView;
        private HLTextView viewNumView;

        TopArticleViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.iv_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_author);
            viewNumView = itemView.findViewById(R.id.tv_view_num);
        }
    }
}
