/*
 * Binds the VipCenterBean at the head of the member-centre list to one row from item_vip_center.
 * The row shows either the membership title and end date or a not-a-member message.
 */
package com.peltebex.weddingvideo.vipcenter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.vipcenter.bean.VipCenterBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 会员中心的首行：会员类型和到期时间
 */
public class VipCenterBeanBinder extends ItemViewBinder<VipCenterBean, VipCenterBeanBinder.VipCenterViewHolder> {

    @NonNull
    @Override
    protected VipCenterViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Not attached to parent, because RecyclerView adds the row itself.
        return new VipCenterViewHolder(inflater.inflate(R.layout.item_vip_center, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VipCenterViewHolder holder, @NonNull VipCenterBean bean) {
        // bean.data must be non-null. A missing vip and an empty type both count as not a member,
        // and the end text is cleared so a reused holder keeps no earlier date.
        if (bean.data.vip == null || TextUtils.isEmpty(bean.data.vip.type)) {
            holder.vipType.setText("您还不是会员哦");
            holder.vipEnd.setText("");
        } else {
            holder.vipType.setText(bean.data.vip.title);
            // end_time is shown exactly as sent, after the 有效期至： label.
            holder.vipEnd.setText("有效期至：" + bean.data.vip.end_time);
        }
    }

    /**
     * Holds the two text views, looked up once when the row is created.
     */
    static class VipCenterViewHolder extends RecyclerView.ViewHolder {
        private TextView vipType;
        private TextView vipEnd;

        VipCenterViewHolder(View itemView) {
            super(itemView);
            vipType = itemView.findViewById(R.id.tv_vip_type);
            vipEnd = itemView.findViewById(R.id.tv_vip_end);
        }
    }
}
