/*
 * Binds CollegeListItem entries into list rows, in two display modes. A row with a non-null logo
 * shows the logo, title and update count, while other rows show avatar, name and position. Each
 * item's checkable flag puts the row into a selection mode with a check icon and a wider divider
 * indent, and clicks then go to the registered OnItemCheckedListener instead of opening
 * CollegeActivity. Pixel margins are computed when a holder is created and read on every bind, so
 * creation must come before binding, which RecyclerView guarantees.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.CollegeActivity;
import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 大咖列表适配器
 */

public class CollegeListAdapter extends ItemViewBinder<CollegeListItem, CollegeListAdapter.CollegeViewHolder> {

    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * later clicks; while it is null, clicks on checkable rows do nothing.
     */
    private OnItemCheckedListener checkListener;
    /**
     * Divider left margin in pixels for checkable rows, leaving room for the check icon; it is
     * zero until the first holder is created.
     */
    private int checkableLeftMargin;
    private int normalLeftMargin;

    public interface OnItemCheckedListener {
        void onItemChecked(CollegeListItem cItem);
    }

    @Override
    protected void onBindViewHolder(@NonNull CollegeViewHolder holder, @NonNull CollegeListItem item) {
        bindViewHolder(holder, item);
    }

    @NonNull
    @Override
    protected CollegeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this so the binder can be configured and registered in one chained expression.
     */
    public CollegeListAdapter setCheckListener(OnItemCheckedListener onItemCheckedListener) {
        this.checkListener = onItemCheckedListener;
        return this;
    }

    @NonNull
    protected CollegeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_campaign_edit, parent, false);
        // Both margins are recomputed on every holder creation from the inflating context,
        // converted from 15 dp and 50 dp by DisplayUtil.dp2px; later holders overwrite the same
        // fields with the values their context yields.
        normalLeftMargin = DisplayUtil.dp2px(inflater.getContext(), 15);
        checkableLeftMargin = DisplayUtil.dp2px(inflater.getContext(), 50);
        return new CollegeViewHolder(root);
    }

    protected void bindViewHolder(@NonNull final CollegeViewHolder holder, @NonNull final CollegeListItem item) {
        // The divider's layout params are cast to LinearLayout.LayoutParams, so the divider in
        // item_campaign_edit must sit directly in a LinearLayout. Both branches set the margin
        // explicitly because a recycled holder may still carry the other mode's indent.
        if (item.checkable) {
            holder.checkImage.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
            lineLayoutParams.leftMargin = checkableLeftMargin;
            holder.lineView.setLayoutParams(lineLayoutParams);
            // The icon reflects is_selected only; changing the flag is left to the listener, and
            // the row shows the change only after it is rebound.
            if (item.is_selected) {
                holder.checkImage.setImageResource(R.drawable.tool_btn_check_c);
            } else {
                holder.checkImage.setImageResource(R.drawable.tool_btn_check_n);
            }
        } else {
            holder.checkImage.setVisibility(View.GONE);
            LinearLayout.LayoutParams lineLayoutParams = (LinearLayout.LayoutParams) holder.lineView.getLayoutParams();
            lineLayoutParams.leftMargin = normalLeftMargin;
            holder.lineView.setLayoutParams(lineLayoutParams);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-checkable rows without a logo ignore clicks; logo rows open CollegeActivity
                // with the item's title and id plus the fixed "1" argument.
                if (item.checkable) {
                    if (checkListener != null) {
                        checkListener.onItemChecked(item);
                    }
                } else {
                    if (item.logo != null) {
                        CollegeActivity.start(holder.itemView.getContext(), item.title, item.id, "1");
                    }
                }
            }
        });
        // Whether logo is null picks both the displayed fields and the click behaviour above; a
        // logo row hides the position line and passes no placeholder to the image loader, unlike
        // the avatar branch.
        if (item.logo != null) {
            holder.bigShotInfoText.setVisibility(View.GONE);
            ImageLoader.loadImage(holder.itemView.getContext(), item.logo, holder.avatarImage);
            holder.nameText.setText(item.title);
            // A count of 0 shows the no-updates message; any other value is embedded, e.g. 3
            // renders "最近更新了3条内容".
            if (item.update_num == 0) {
                holder.updateNumText.setText("最近无更新内容");
            } else {
                holder.updateNumText.setText("最近更新了" + item.update_num + "条内容");
            }

        } else {
            holder.bigShotInfoText.setVisibility(View.VISIBLE);
            holder.bigShotInfoText.setText(item.position);
            ImageLoader.loadImage(holder.itemView.getContext(), item.avatar, R.drawable.my_img_default_avatar, holder.avatarImage);
            holder.nameText.setText(item.name);
            if (item.update_num == 0) {
                holder.updateNumText.setText("最近无更新内容");
            } else {
                holder.updateNumText.setText("最近更新了" + item.update_num + "条内容");
            }
        }
    }

    public class CollegeViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImage;
        private TextView nameText;
        private TextView updateNumText;
        private TextView bigShotInfoText;
        public ImageView checkImage;
        private TextView priceSecMarketText;
        private View lineView;

        CollegeViewHolder(View itemView) {
            super(itemView);
            checkImage = (ImageView) itemView.findViewById(R.id.iv_check);
            priceSecMarketText = (TextView) itemView.findViewById(R.id.tv_price_sec_market);
            lineView = itemView.findViewById(R.id.line);
            // OR-ing STRIKE_THRU_TEXT_FLAG into the existing paint flags keeps the other flags
            // while striking the price through, once per holder, so binds need not redo it.
            priceSecMarketText.getPaint().setFlags(priceSecMarketText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            bigShotInfoText = (TextView) itemView.findViewById(R.id.tv_big_shot_info);
            updateNumText = (TextView) itemView.findViewById(R.id.tv_update_num);

        }
    }

}
