/*
 * Binds one author row in search results: an avatar with a default drawable, the name, the
 * position, a line giving the recent update count, and a tap that opens the author's detail
 * screen. It keeps no state, so one instance can serve any list.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.AuthorSearchItem;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;
import library.util.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能 : 搜索的作者的适配器
 */

public class AuthorSearchAdapter extends ItemViewBinder<AuthorSearchItem, AuthorSearchAdapter.AuthorSearchViewHolder> {

    @Override
    @NonNull
    protected AuthorSearchViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull AuthorSearchViewHolder holder, @NonNull AuthorSearchItem item) {
        bindSearchItem(holder, item);
    }

    @NonNull
    protected AuthorSearchViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_author_search, parent, false);
        return new AuthorSearchViewHolder(v);
    }

    protected void bindSearchItem(@NonNull final AuthorSearchViewHolder holder, @NonNull final AuthorSearchItem item) {
        ImageLoader.loadImage(holder.itemView.getContext(), item.avatar, R.drawable.my_img_default_avatar, holder.avatarView);
        holder.nameView.setText(item.name);
        // The view named companyView shows the author's position field.
        holder.companyView.setText(item.position);
        // The text reads "recently updated N items", e.g. an update_num of 4 gives 最近更新了4条内容.
        holder.descView.setText("最近更新了" + item.update_num + "条内容");
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The cast needs the list to be inflated with an Activity context; with any other
                // kind of context the tap throws ClassCastException.
                TeacherDetailActivity.start((Activity) v.getContext(), item.id);
            }
        });
    }

    /**
     * Looks up the row's avatar and three text views once, so each bind only fills them in.
     */
    static class AuthorSearchViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatarView;
        private HLTextView nameView;
        private HLTextView companyView;
        private HLTextView descView;

        AuthorSearchViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            companyView = itemView.findViewById(R.id.tv_company);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
