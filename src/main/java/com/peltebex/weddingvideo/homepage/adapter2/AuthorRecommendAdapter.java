/*
 * Renders the home page's author-recommendation card, which shows a horizontal list of at most
 * three authors taken from the item's guest list and a control that picks a new set. The outer
 * binder builds one inner MultiTypeAdapter per view holder, the first time that holder is bound.
 * That inner adapter gets an AuthorRecommendChildAdapter carrying this binder's activity and child
 * listener. An inner adapter built before setChildListener is called keeps the listener value it
 * was given, so the listener should be set before the first card is bound. The item's isRefresh
 * flag decides whether a bind keeps the current selection or draws a random one.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeAuthorRecommendItem;
import com.peltebex.weddingvideo.homepage.bean.HomeAuthorReocmmendChildItem;
import library.util.ItemCallback;

import java.util.Random;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能：作者推荐
 */

public class AuthorRecommendAdapter extends ItemViewBinder<HomeAuthorRecommendItem, AuthorRecommendAdapter.AuthorRecommendViewHolder> {

    /**
     * Handed to each inner child binder at the moment that binder is created; binders created
     * earlier are not updated by a later setChildListener call.
     */
    private ItemCallback<HomeAuthorReocmmendChildItem> childListener;
    /**
     * Passed to every child binder, which uses it to load avatars and as the launch context for
     * the author detail screen.
     */
    private Activity activity;

    public AuthorRecommendAdapter(Activity act) {
        this.activity = act;
    }

    @Override
    @NonNull
    protected AuthorRecommendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull AuthorRecommendViewHolder holder, @NonNull HomeAuthorRecommendItem item) {
        bindRecommend(holder, item);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AuthorRecommendAdapter setChildListener(ItemCallback<HomeAuthorReocmmendChildItem> itemListener) {
        this.childListener = itemListener;
        return this;
    }

    @NonNull
    protected AuthorRecommendViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_author_recommend, parent, false);
        return new AuthorRecommendViewHolder(v);
    }

    protected void bindRecommend(@NonNull final AuthorRecommendViewHolder holder, @NonNull final HomeAuthorRecommendItem item) {
        // The inner adapter, its item list and the layout manager are built once per holder; later
        // binds of a recycled holder only replace the list contents.
        if (holder.innerAdapter == null) {
            holder.innerAdapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.innerAdapter.register(HomeAuthorReocmmendChildItem.class, new AuthorRecommendChildAdapter(activity).setChildListener(childListener));
            holder.innerAdapter.setItems(holder.items);
            holder.listView.setLayoutManager(new HLLinearLayoutManager(holder.itemView.getContext(), LinearLayout.HORIZONTAL, false));
            holder.listView.setAdapter(holder.innerAdapter);
        }

        // 首次绑定保留现有数据，之后每次绑定随机挑选最多3位作者
        if (item.isRefresh) {
            holder.items.clear();
            // With three or fewer guests all of them are shown in their original order, e.g. two
            // guests give two cards.
            if (item.guest.size() <= 3) {
                holder.items.addAll(item.guest);
            } else {
                // Draws random indexes and skips any guest already held, repeating until three are
                // collected; with five guests an index that repeats is simply drawn again.
                while (holder.items.size() < 3) {
                    int index = new Random().nextInt(item.guest.size());
                    HomeAuthorReocmmendChildItem child = item.guest.get(index);
                    if (!holder.items.contains(child))
                        holder.items.add(child);
                }
            }
        }else {
            // Keeps the authors this holder already shows for this item; a new holder, or one
            // still showing another item's authors, takes the first three.
            if (holder.items.isEmpty() || !item.guest.containsAll(holder.items)) {
                holder.items.clear();
                holder.items.addAll(item.guest.subList(0, Math.min(3, item.guest.size())));
            }
            // Marks the item so the next bind of it, for example after scrolling back, takes the
            // random branch above.
            item.isRefresh = true;
        }

        // Refreshes the whole list because its contents were replaced in place rather than item by
        // item.
        holder.innerAdapter.notifyDataSetChanged();

        // Reassigned on every bind so that a click acts on the item now bound to this recycled
        // holder.
        holder.changeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Uses the same selection rule as the refresh branch of the bind, but leaves
                // isRefresh unchanged.
                holder.items.clear();
                if (item.guest.size() <= 3) {
                    holder.items.addAll(item.guest);
                } else {
                    while (holder.items.size() < 3) {
                        int index = new Random().nextInt(item.guest.size());
                        HomeAuthorReocmmendChildItem child = item.guest.get(index);
                        if (!holder.items.contains(child)) {
                            holder.items.add(child);
                        }
                    }
                }
                holder.innerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds the card's views plus the inner adapter and its list, which stay null until the first
     * bind creates them.
     */
    static class AuthorRecommendViewHolder extends RecyclerView.ViewHolder {

        private HLTextView titleView;
        private HLTextView changeView;

        private RecyclerView listView;

        private MultiTypeAdapter innerAdapter;
        private Items items;

        AuthorRecommendViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            listView = itemView.findViewById(R.id.rv_main);
            changeView = itemView.findViewById(R.id.tv_change);
        }
    }
}
