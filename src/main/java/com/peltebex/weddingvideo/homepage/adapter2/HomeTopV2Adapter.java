/*
 * Binds the HomeTopV2Item header: a five-column grid of menu items, a top spacer whose margin
 * comes from the item, and an optional activity banner with a countdown. Each holder builds its
 * own nested MultiTypeAdapter and countdown task on first bind and reuses them later, only
 * swapping the data. Countdown tasks come from the LifecycleManager passed to the constructor.
 * When a countdown ends while the banner is showing, the listener given to setFinishListener is
 * told; that setter returns the adapter so it can be chained.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeTopMenuItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopV2Item;
import com.peltebex.weddingvideo.manager.BannerHelper;

import library.manager.CountDownTask;
import library.manager.CountDownView;
import library.manager.LifecycleManager;
import library.util.common.ImageSizeUtils;
import library.util.collection.ListUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;

public class HomeTopV2Adapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Creates the countdown tasks; it is shared by every holder this adapter binds.
     */
    private LifecycleManager countDownManager;
    private OnCountDownFinishListener finishListener;

    public HomeTopV2Adapter(LifecycleManager countDownManager) {
        this.countDownManager = countDownManager;
    }

    /**
     * The listener is read when a countdown finishes, not when it is created, so a listener set
     * after binding still gets the call.
     */
    public HomeTopV2Adapter setFinishListener(OnCountDownFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @NonNull
    protected TopV2ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_top_v2, parent, false);
        return new TopV2ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTopV2Item((TopV2ViewHolder) holder, (HomeTopV2Item) item);
    }

    protected void bindTopV2Item(@NonNull final TopV2ViewHolder holder, @NonNull final HomeTopV2Item item) {
        // Nested grid setup runs once per holder. The adapter keeps a reference to menuItems, so
        // later binds refill that same list instead of replacing it.
        if (holder.menuAdapter == null) {
            holder.menuAdapter = new me.drakeet.multitype.MultiTypeAdapter();
            holder.menuItems = new Items();
            holder.menuAdapter.register(HomeTopMenuItem.class, new HomeTopMenuAdapter());
            holder.menuAdapter.setItems(holder.menuItems);
            holder.menuRecycler.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 5));
            holder.menuRecycler.setAdapter(holder.menuAdapter);
        }
        // Clearing first keeps entries from the previous bind out of the grid; for example, 10
        // categories fill two rows of 5.
        holder.menuItems.clear();
        holder.menuItems.addAll(item.cate);
        ((LinearLayout.LayoutParams) holder.topView.getLayoutParams()).topMargin = item.barhight;
        // The spacer's top margin was just set from barhight as a raw pixel value, and the cast
        // requires topView's parent to be a LinearLayout. notifyDataSetChanged then redraws the
        // grid from the refilled list.
        holder.menuAdapter.notifyDataSetChanged();
        // The countdown task is made once per holder. Its callbacks reference the holder, not the
        // item, so they keep working after the holder is rebound.
        if (holder.countDownHandle == null) {
            holder.countDownHandle = countDownManager.createCountDown(new CountDownTask.Callback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.countDownView.setTime(millisUntilFinished);
                }

                @Override
                public void onFinish(long millisUntilFinished) {
                    holder.countDownView.setTime(millisUntilFinished);
                    // The finish is reported only while the banner is visible, so a holder rebound
                    // to an item without activities stays silent.
                    if (finishListener != null && holder.freeLayout.getVisibility() == View.VISIBLE) {
                        finishListener.onFinish();
                    }
                }
            });
        }
        // Only the first activity entry is shown; an empty or missing list hides the whole banner
        // block.
        if (!ListUtils.isEmpty(item.activity)) {
            holder.freeLayout.setVisibility(View.VISIBLE);
            // Banner height comes from ImageSizeUtils.getScaledHeight, using the first activity's
            // source width and height and a target width of the screen width minus the dp_30
            // dimension.
            holder.coverImage.getLayoutParams().height = (int) ImageSizeUtils.getScaledHeight(item.activity.get(0).src_width, item.activity.get(0).src_height,
                    DisplayUtil.getScreenWidth(holder.itemView.getContext()) - holder.itemView.getContext().getResources().getDimension(R.dimen.dp_30));
            holder.coverImage.loadImage(item.activity.get(0).src, LoadingImageView.Type.BIG);
            // Each bind restarts this holder's task with the current item's local_endtime.
            holder.countDownHandle.start(item.activity.get(0).local_endtime);
            holder.coverImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The cast needs the item view's context to be an Activity, or a
                    // ClassCastException is thrown on tap.
                    BannerHelper.handleBannerClick(item.activity.get(0), (Activity) holder.itemView.getContext());
                }
            });
        } else {
            holder.freeLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    /**
     * Countdown styling is set once in the constructor. menuAdapter, menuItems and countDownHandle
     * start null and are filled by the first bindTopV2Item.
     */
    static class TopV2ViewHolder extends RecyclerView.ViewHolder {

        private View topView;
        private RecyclerView menuRecycler;
        private Items menuItems;
        private me.drakeet.multitype.MultiTypeAdapter menuAdapter;
        private CountDownView countDownView;
        private LoadingImageView coverImage;
        private CountDownTask countDownHandle;
        private LinearLayout freeLayout;

        TopV2ViewHolder(View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.view_top);
            menuRecycler = (RecyclerView) itemView.findViewById(R.id.rv_menu);
            countDownView = (CountDownView) itemView.findViewById(R.id.cv_countdown);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_free);
            freeLayout = (LinearLayout) itemView.findViewById(R.id.ll_free);
            countDownView.setFColor(R.color.FE4070);
            countDownView.setShowDay(true);
            countDownView.setTimeColor(R.color.white);
            countDownView.setTimeBackground(R.drawable.btn_fe3e62_ff6783_bg_c2_a270);
            countDownView.setTimeSizePx((int) itemView.getContext().getResources().getDimension(R.dimen.dp_10));
            countDownView.setTimeBold(true);
            countDownView.setTimePadding((int) itemView.getContext().getResources().getDimension(R.dimen.dp_2), (int) itemView.getContext().getResources().getDimension(R.dimen.dp_2),
                    (int) itemView.getContext().getResources().getDimension(R.dimen.dp_2), (int) itemView.getContext().getResources().getDimension(R.dimen.dp_2));
        }
    }

}
