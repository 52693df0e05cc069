/*
 * Renders a HomeTopCourseItem as a course card in a MultiType list: the library calls
 * onCreateViewHolder and onBindViewHolder, which forward to createViewHolder and bindCourseItem.
 * Binding fills in the title, author, position and lesson count, plus an optional learner count.
 * It then picks one of several price displays from purchase_status, is_free, is_vip and the two
 * price strings. A tap opens the course detail screen by id and, when the constructor was given a
 * click event key, logs the matching analytics. The two constructor values are fixed per adapter
 * instance and shared by every card it binds.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

import library.view.LoadingImageView;

/**
 * HomeTopCourseAdapter：Home的课程类
 */
public class HomeTopCourseAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * When true, each card shows the learner count; the no-arg constructor leaves it false.
     */
    private boolean showStudyNum = false;
    private String userVipStatus = "0";
    /**
     * Key that chooses which analytics call a tap logs; it is null with the no-arg constructor,
     * which means nothing is logged.
     */
    private String clickEvent;

    public HomeTopCourseAdapter() {
    }

    public HomeTopCourseAdapter(boolean showStudyNum, String clickEvent) {
        this.showStudyNum = showStudyNum;
        this.clickEvent = clickEvent;
    }

    @NonNull
    protected CourseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View root = inflater.inflate(R.layout.item_home_top_course, parent, false);
        // Re-read from stored user info each time a holder is created; it stays "0" if no user
        // info is stored.
        UserData userData = UserInfoStore.getUserInfo(parent.getContext());
        if (userData != null) {
            userVipStatus = userData.is_vip;
        }
        return new CourseViewHolder(root);
    }

    protected void bindCourseItem(@NonNull final CourseViewHolder holder, @NonNull final HomeTopCourseItem item) {
        if (showStudyNum) {
            holder.studyNumText.setVisibility(View.VISIBLE);
            // For example, learn_num 120 gives "120人学过".
            holder.studyNumText.setText(item.learn_num + "人学过");
        } else {
            holder.studyNumText.setVisibility(View.GONE);
        }
        holder.numText.setText("共" + item.video_count + "课");
        holder.titleText.setText(item.title);
        holder.authorText.setText(item.guest.name);
        holder.positionText.setText(item.guest.position);
        // Holders are recycled, so every branch below sets the visibility of all five top-level
        // price views (other text, free text, common, VIP and original-price layouts) to clear
        // what a previous item left. A purchase_status of exactly "1" overrides every price case
        // and shows only purchase_title.
        if (item.purchase_status != null && "1".equals(item.purchase_status)) {
            holder.priceOtherText.setVisibility(View.VISIBLE);
            holder.priceCommonLayout.setVisibility(View.GONE);
            holder.priceVipLayout.setVisibility(View.GONE);
            holder.priceDeleteLayout.setVisibility(View.GONE);
            holder.freeText.setVisibility(View.GONE);
            holder.priceOtherText.setText(item.purchase_title);
        } else {
            //默认状态重置
            holder.priceOtherText.setVisibility(View.GONE);
            // Only the exact string "1" marks the course free; any other value, including null,
            // falls through to the price cases.
            if ("1".equals(item.is_free)) {
                //免费课程
                holder.freeText.setVisibility(View.VISIBLE);
                holder.priceCommonLayout.setVisibility(View.GONE);
                holder.priceVipLayout.setVisibility(View.GONE);
                holder.priceDeleteLayout.setVisibility(View.GONE);
            } else {
                holder.freeText.setVisibility(View.GONE);
                // Non-VIP path: the common and VIP layouts start visible, and the VIP layout is
                // hidden again below if both prices are equal.
                if (item.is_vip == 0) {//非VIP身份
                    holder.priceCommonLayout.setVisibility(View.VISIBLE);//展示普通价格
                    holder.priceVipLayout.setVisibility(View.VISIBLE);//展示VIP价格
                    holder.priceDeleteLayout.setVisibility(View.GONE);//隐藏原价
                    //比较普通价格和会员价格
                    if (TextUtils.equals(item.price, item.vip_price)) {
                        //普通价格显示
                        holder.priceText.setText(item.price);
                        //会员价格隐藏
                        holder.priceVipLayout.setVisibility(View.GONE);
                        // Equal strings mean the card shows just the common price with no dot
                        // separator. The check compares exact text, so "99" and "99.0" count as
                        // unequal.
                        holder.dotText.setVisibility(View.GONE);
                    } else {
                        // Prices differ here, and only the exact strings "0" and "0.0" count as a
                        // zero VIP price. For example, price "99" with vip_price "49" shows 99, a
                        // dot, "VIP价" and 49. With vip_price "0" it shows 99, a dot and "会员免费",
                        // with the VIP amount hidden.
                        holder.vipLabelText.setVisibility(View.VISIBLE);
                        if (!TextUtils.equals(item.vip_price, "0") && !TextUtils.equals(item.vip_price, "0.0")) {
                            holder.vipBeforeText.setVisibility(View.VISIBLE);
                            holder.vipLabelText.setText("VIP价");
                            holder.priceText.setText(item.price);
                            holder.dotText.setVisibility(View.VISIBLE);
                            holder.priceVipText.setText(item.vip_price);
                            holder.priceVipText.setVisibility(View.VISIBLE);
                        } else {
                            holder.priceText.setText(item.price);
                            holder.dotText.setVisibility(View.VISIBLE);
                            holder.vipLabelText.setText("会员免费");
                            holder.vipBeforeText.setVisibility(View.GONE);
                            holder.priceVipText.setVisibility(View.GONE);
                        }
                    }
                } else {//VIP身份
                    // VIP path: the original-price layout is shown, and its text is drawn struck
                    // through by the flag the holder set.
                    holder.priceCommonLayout.setVisibility(View.GONE);//隐藏普通价格
                    holder.priceVipLayout.setVisibility(View.VISIBLE);//显示VIP价格
                    holder.priceDeleteLayout.setVisibility(View.VISIBLE);//显示原价
                    // With equal prices the common layout is turned back on to show the plain
                    // price. The VIP and original-price layouts stay visible but have their texts
                    // hidden.
                    if (TextUtils.equals(item.price, item.vip_price)) {
                        holder.vipBeforeText.setVisibility(View.GONE);
                        holder.vipLabelText.setVisibility(View.GONE);
                        holder.priceDeleteText.setVisibility(View.GONE);
                        holder.priceCommonLayout.setVisibility(View.VISIBLE);
                        holder.priceText.setText(item.price);
                        holder.dotText.setVisibility(View.GONE);
                    } else {
                        holder.vipLabelText.setVisibility(View.VISIBLE);
                        holder.priceDeleteText.setVisibility(View.VISIBLE);
                        // For example, price "99" with vip_price "49" shows "VIP价" and 49 beside a
                        // struck-through "¥99". A vip_price of "0" or "0.0" shows "会员免费" beside
                        // "¥99".
                        if (!TextUtils.equals(item.vip_price, "0") && !TextUtils.equals(item.vip_price, "0.0")) {
                            holder.vipBeforeText.setVisibility(View.VISIBLE);
                            holder.priceVipText.setVisibility(View.VISIBLE);
                            holder.vipLabelText.setText("VIP价");
                            holder.priceVipText.setText(item.vip_price);
                            holder.priceDeleteText.setText("¥" + item.price);
                        } else {
                            holder.vipLabelText.setVisibility(View.VISIBLE);
                            holder.vipLabelText.setText("会员免费");
                            holder.priceDeleteText.setText("¥" + item.price);
                            holder.vipBeforeText.setVisibility(View.GONE);
                            holder.priceVipText.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Navigation runs first, so it happens even when no analytics key is set.
                CourseDetailV2Activity.start(holder.itemView.getContext(), item.id);
                //未设置统计事件时不做统计
                if (clickEvent == null) {
                    return;
                }
                // The null check above is needed because switching on a null String throws
                // NullPointerException. Both college keys log two events, while "mian_all_click"
                // and any unlisted key log nothing.
                switch (clickEvent) {
                    case "college_course_click":
                    case "course_click_college":
                        AnalyticsEvents.clickCollegeCourse(holder.itemView.getContext(), item.title, item.id);
                        AnalyticsEvents.clickCourseFromCollege(holder.itemView.getContext(), item.title, item.id,"");
                        break;
                    case "courselist_course_click"://课程列表 > 课程
                        AnalyticsEvents.clickCourseListCourse(holder.itemView.getContext(), item.title, item.id);
                        break;
                    case "college_article_click"://大学-->图文课程
                        AnalyticsEvents.clickCollegeArticle(holder.itemView.getContext(), item.title);
                        break;
                    case "course_click_main"://主页>课程
                        AnalyticsEvents.clickCourseFromMain(holder.itemView.getContext(), item.title, item.id);
                        break;
                    case "course_click_courselist"://课程列表>课程
                        AnalyticsEvents.clickCourseFromCourseList(holder.itemView.getContext(), item.title, item.id);
                        break;
                    case "mian_course_click":
                        AnalyticsEvents.clickMainCourse(holder.itemView.getContext(), item.title, item.id);
                        break;
                    case "mian_all_click":
                        break;
                }
            }
        });

        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.MIDDLE);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts are unchecked, so this binder must be registered only for HomeTopCourseItem or
        // a ClassCastException is thrown.
        bindCourseItem((CourseViewHolder) holder, (HomeTopCourseItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Looks up every card view once per inflated layout so binding does no view searches;
     * bindCourseItem reads and sets all of these fields.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage;
        private TextView numText;
        private HLTextView titleText;
        private HLTextView authorText;
        private HLTextView positionText;
        private HLTextView priceText;
        private HLTextView studyNumText;

        private LinearLayout priceCommonLayout;//普通价格布局
        private LinearLayout priceVipLayout;//vip价格布局
        private LinearLayout priceDeleteLayout;//原价布局
        private HLTextView priceVipText;//VIP价格
        private HLTextView priceDeleteText;//原价格
        private HLTextView priceOtherText;//其他价格：预约等
        private TextView freeText;//免费

        private HLTextView vipLabelText;//VIP标签
        private HLTextView vipBeforeText;//VIP前置文本
        private HLTextView dotText;


        CourseViewHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            titleText = (HLTextView) itemView.findViewById(R.id.tv_title);
            authorText = (HLTextView) itemView.findViewById(R.id.tv_author);
            positionText = (HLTextView) itemView.findViewById(R.id.tv_position);
            priceText = (HLTextView) itemView.findViewById(R.id.tv_price_common);
            studyNumText = (HLTextView) itemView.findViewById(R.id.tv_study_num);

            priceCommonLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_common);
            priceText = (HLTextView) itemView.findViewById(R.id.tv_price_common);
            priceVipLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_vip);
            priceVipText = (HLTextView) itemView.findViewById(R.id.tv_price_vip);
            priceDeleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_delete);
            priceDeleteText = (HLTextView) itemView.findViewById(R.id.tv_price_delete);
            // Strike-through is OR'd onto the existing paint flags once here, and binding never
            // clears it, so the original price always renders crossed out.
            priceDeleteText.setPaintFlags(priceDeleteText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            priceOtherText = (HLTextView) itemView.findViewById(R.id.tv_price_other);
            freeText = (TextView) itemView.findViewById(R.id.tv_free);

            vipLabelText = (HLTextView) itemView.findViewById(R.id.tv_price_vip_label);
            vipBeforeText = (HLTextView) itemView.findViewById(R.id.tv_price_vip_before);
            dotText = (HLTextView) itemView.findViewById(R.id.tv_dot);
        }
    }

}
