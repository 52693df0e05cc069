/*
 * Binds VisitItem.VisitListItem browsing-history rows, of type "course", "activity" or "article",
 * into the same item_video_edit layout that the video edit list uses. onCreateViewHolder inflates
 * the row and caches its views in a VisitViewHolder, and onBindViewHolder fills them by type with
 * the same price and visibility rules. Every tap goes to the OnVisitItemClickListener, and the
 * binder opens no screen itself. The check icon and divider from the shared layout are looked up
 * but never changed here, so they keep the layout's own state.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.usercenter.bean.VisitItem;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.view.LoadingImageView;

/**
 * 我的－浏览记录
 */
public class VisitItemBinder extends me.drakeet.multitype.ItemViewBinder<VisitItem.VisitListItem, VisitItemBinder.VisitViewHolder> {

    /**
     * Receives every row tap. When it is null, taps are ignored.
     */
    private OnVisitItemClickListener visitListener;

    public VisitItemBinder() {
        super();
    }

    /**
     * Returns this so registration can chain the call.
     */
    public VisitItemBinder setOnVisitClickListener(OnVisitItemClickListener l) {
        visitListener = l;
        return this;
    }

    @NonNull
    @Override
    protected VisitViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Reuses the video edit row layout, so VisitViewHolder looks up the same view ids as the
        // other binder's holder.
        View view = inflater.inflate(R.layout.item_video_edit, parent, false);
        return new VisitViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull VisitViewHolder holder, @NonNull final VisitItem.VisitListItem item) {
        // Cover and title are set before the type switch, so every row shows them whatever its
        // type.
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.title);

        // A fresh listener on each bind makes a recycled holder report the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visitListener != null) {
                    visitListener.onVisitItemClicked(item);
                }
            }
        });
        // The switch needs a non-null type. Any value other than these three leaves the sections
        // as the recycled holder last had them.
        switch (item.type) {
            case "course":
                // Course rows hide the article and activity sections. Each price branch below then
                // hides the bottom price layouts it doesn't use.
                holder.collegeNameText.setText("课程");
                holder.courseInfoLayout.setVisibility(View.VISIBLE);
                holder.videoNumLayout.setVisibility(View.VISIBLE);
                holder.bottomArticleInfoLayout.setVisibility(View.GONE);
                holder.bottomActiveInfoLayout.setVisibility(View.GONE);
                holder.activeInfoText.setVisibility(View.GONE);

                // 已购买
                if (item.purchase_status == 1) {
                    // 课程已购买
                    holder.courseStudyNumBuyLayout.setVisibility(View.VISIBLE);
                    // A purchased course shows purchase_title in the buy layout, and this branch
                    // hides both bottom price layouts itself.
                    holder.buyText.setText(item.purchase_title);
                    holder.courseStudyNumBuyText.setText(item.learn_num + "人已学习");
                    holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                    holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                    holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                } else {
                    holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                    // Only the string "1" marks the course as free. Free rows show the learner
                    // count in the free layout and hide both price layouts.
                    if ("1".equals(item.is_free)) {
                        holder.courseStudyNumFreeLayout.setVisibility(View.VISIBLE);
                        holder.courseStudyNumFreeText.setText(item.learn_num + "人已学习");
                        holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                        holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                    } else {
                        holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                        // is_vip == 1 selects the VIP price layout when the prices differ. Any
                        // other value uses the plain one.
                        if (item.is_vip == 1) {
                            // 会员身份
                            if (TextUtils.equals(item.price, item.vip_price)) {
                                // TextUtils.equals compares the strings exactly: "99" against "99"
                                // shows "¥99" in the buy layout, while "99" against "99.0" goes to
                                // the else branch.
                                holder.courseStudyNumBuyLayout.setVisibility(View.VISIBLE);
                                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                                holder.buyText.setText("¥" + item.price);
                                holder.courseStudyNumBuyText.setText(item.learn_num + "人已学习");
                            } else {
                                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                                holder.bottomCourseInfoVipLayout.setVisibility(View.VISIBLE);
                                // Only "0" or "0.0" empties both price texts and shows "会员免费". A
                                // vip_price of "0.00" would show "VIP价" and "¥0.00".
                                if (TextUtils.equals(item.vip_price, "0") || TextUtils.equals(item.vip_price, "0.0")) {
                                    holder.vipTagText.setText("会员免费");
                                    holder.priceNoVipText.setText("");
                                    holder.coursePriceVipText.setText("");
                                } else {
                                    holder.vipTagText.setText("VIP价");
                                    holder.priceNoVipText.setText("¥" + item.price);
                                    // This adds the strike-through flag to the paint's
                                    // existing flags.
                                    holder.priceNoVipText.setPaintFlags(holder.priceNoVipText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    // For price "99" and vip_price "49" the row reads "¥99" struck
                                    // through, then "¥49".
                                    holder.coursePriceVipText.setText("¥" + item.vip_price);
                                }
                                holder.courseStudyNumVipText.setText(item.learn_num + "人已学习");
                            }
                        } else {
                            // The non-VIP path uses the same equality test. Unequal prices fall to
                            // the plain bottom layout.
                            if (TextUtils.equals(item.price, item.vip_price)) {
                                holder.courseStudyNumBuyLayout.setVisibility(View.VISIBLE);
                                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                                holder.buyText.setText("¥" + item.price);
                                holder.courseStudyNumBuyText.setText(item.learn_num + "人已学习");
                            } else {
                                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                                holder.bottomCourseInfoLayout.setVisibility(View.VISIBLE);
                                if (TextUtils.equals(item.vip_price, "0") || TextUtils.equals(item.vip_price, "0.0")) {
                                    // The "·" suffix separates the price from the tag, so "99"
                                    // shows "¥99·" beside "会员免费".
                                    holder.priceText.setText("¥" + item.price + "·");
                                    holder.tagText.setText("会员免费");
                                    holder.coursePriceText.setText("");
                                } else {
                                    holder.tagText.setText("VIP价");
                                    holder.coursePriceText.setText("¥" + item.vip_price);
                                    holder.priceText.setText("¥" + item.price + "·");
                                }
                                holder.courseStudyNumText.setText(item.learn_num + "人已学习");
                            }
                        }
                    }
                }
                // Shown for every course, so video_count 8 gives "共8课".
                holder.videoNumText.setText("共" + item.video_count + "课");
                // With no guest, the teacher texts keep what the holder showed before.
                if (item.guest != null) {
                    VisitItem.VisitListItem.Guest guest = item.guest;
                    holder.courseTeacherNameText.setText(guest.name);
                    holder.courseTeacherInfoText.setText(guest.position);
                }
                break;
            case "activity":
                holder.collegeNameText.setText("活动");
                // Activity rows show the activity section and hide every course section, including
                // both study-count layouts, because the holder may have shown a course before.
                holder.bottomActiveInfoLayout.setVisibility(View.VISIBLE);
                holder.bottomArticleInfoLayout.setVisibility(View.GONE);
                holder.activeInfoText.setVisibility(View.VISIBLE);

                holder.courseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                holder.videoNumLayout.setVisibility(View.GONE);
                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                holder.courseStudyNumFreeLayout.setVisibility(View.GONE);

                // Produces "start_time | region_name". A null field is written as "null".
                holder.activeInfoText.setText(item.start_time + " | " + item.region_name);

                // Without a guest, the else branch clears the name and resets the avatar, so the
                // row doesn't show a previous item's guest.
                if (item.guest != null) {
                    holder.activeNameText.setText(item.guest.name);
                    ImageLoader.loadImage(holder.itemView.getContext(),
                            item.guest.avatar, R.drawable.my_img_default_avatar, holder.avatarImage);
                } else {
                    holder.activeNameText.setText("");
                    ImageLoader.loadImage(holder.itemView.getContext(), null, R.drawable.my_img_default_avatar, holder.avatarImage);
                }
                // A free activity shows only the status text. A paid one shows the plain price as
                // it stands and the VIP price with a "¥" prefix.
                if ("1".equals(item.is_free)) {
                    holder.campaignPriceStatusText.setVisibility(View.VISIBLE);
                    holder.campaignPriceLayout.setVisibility(View.GONE);
                    holder.campaignVipPriceLayout.setVisibility(View.GONE);
                } else {
                    holder.campaignPriceStatusText.setVisibility(View.GONE);
                    holder.campaignPriceLayout.setVisibility(View.VISIBLE);
                    holder.campaignVipPriceLayout.setVisibility(View.VISIBLE);
                    holder.campaignPriceText.setText(item.price);
                    holder.campaignVipPriceText.setText("¥" + item.vip_price);
                }
                break;
            case "article":
                // Article rows show the article layout and hide the course and activity sections
                // listed here. The campaign price views are left as they were.
                holder.collegeNameText.setText("文章");
                holder.bottomArticleInfoLayout.setVisibility(View.VISIBLE);

                holder.courseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                holder.videoNumLayout.setVisibility(View.GONE);
                holder.bottomActiveInfoLayout.setVisibility(View.GONE);
                holder.activeInfoText.setVisibility(View.GONE);

                // Article rows without a guest show an empty name.
                holder.articleTitleText.setText(item.guest != null ? item.guest.name : null);
                // The view count comes from the item's view field as it stands.
                holder.articleWatchNumText.setText(item.view);
                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 浏览记录
     */
    static class VisitViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches the row's views once per holder. Several of them are looked up for the shared
         * layout but not used by this binder.
         */
        public ImageView checkIcon;
        public View divider;
        private LoadingImageView coverImage;// 视频封面
        private TextView durationText;// 视频时长
        private TextView titleText;// 视频标题
        private TextView subtitleText;
        private TextView viewCountText;// 观看人数
        private LinearLayout videoNumLayout;
        private TextView videoNumText;

        private FrameLayout infoLayout;
        private TextView activeInfoText;

        private LinearLayout courseInfoLayout;
        private TextView courseTeacherNameText;
        private TextView courseTeacherInfoText;

        private LinearLayout bottomActiveInfoLayout;
        private CircleImageView avatarImage;
        private TextView activeNameText;
        private TextView campaignPriceText;

        private LinearLayout bottomArticleInfoLayout;
        private TextView articleTitleText;
        private TextView articleWatchNumText;

        private LinearLayout bottomCourseInfoLayout;
        private TextView coursePriceText;
        private TextView courseStudyNumText;

        private TextView collegeNameText;

        private TextView campaignPriceStatusText;
        private TextView campaignVipPriceText;
        private LinearLayout campaignPriceLayout;
        private LinearLayout campaignVipPriceLayout;
        private TextView priceText;

        private LinearLayout bottomCourseInfoVipLayout;
        private TextView coursePriceVipText;
        private TextView priceNoVipText;
        private TextView courseStudyNumVipText;

        private TextView buyText;
        private TextView freeText;
        private TextView tagText;
        private TextView vipTagText;

        private LinearLayout courseStudyNumBuyLayout;

        private TextView courseStudyNumBuyText;
        private LinearLayout courseStudyNumFreeLayout;
        private TextView courseStudyNumFreeText;


        /**
         * Each cast assumes the view type declared in item_video_edit, so a layout change that
         * alters a type fails when a holder is created.
         */
        VisitViewHolder(View itemView) {
            super(itemView);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);
            divider = itemView.findViewById(R.id.line);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
            viewCountText = (TextView) itemView.findViewById(R.id.tv_view_count);
            videoNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_video_num);
            videoNumText = (TextView) itemView.findViewById(R.id.tv_video_num);
            infoLayout = (FrameLayout) itemView.findViewById(R.id.fl_info);
            activeInfoText = (TextView) itemView.findViewById(R.id.tv_active_info);
            courseInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_info);
            courseTeacherNameText = (TextView) itemView.findViewById(R.id.tv_course_teacher_name);
            courseTeacherInfoText = (TextView) itemView.findViewById(R.id.tv_course_teacher_info);
            bottomActiveInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_active_info);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            activeNameText = (TextView) itemView.findViewById(R.id.tv_active_name);
            campaignPriceText = (TextView) itemView.findViewById(R.id.tv_campaign_price);
            bottomArticleInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_article_info);
            articleTitleText = (TextView) itemView.findViewById(R.id.tv_article_title);
            articleWatchNumText = (TextView) itemView.findViewById(R.id.tv_article_watch_num);
            bottomCourseInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_course_info);
            coursePriceText = (TextView) itemView.findViewById(R.id.tv_course_price);
            courseStudyNumText = (TextView) itemView.findViewById(R.id.tv_course_study_num);
            collegeNameText = (TextView) itemView.findViewById(R.id.tv_college_name);
            campaignPriceStatusText = (TextView) itemView.findViewById(R.id.tv_campaign_price_status);
            campaignVipPriceText = (TextView) itemView.findViewById(R.id.tv_campaign_vip_price);
            campaignPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_campaign_price);
            campaignPriceText = (TextView) itemView.findViewById(R.id.tv_campaign_price);
            campaignVipPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_campaign_vip_price);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            bottomCourseInfoVipLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom_course_info_vip);
            coursePriceVipText = (TextView) itemView.findViewById(R.id.tv_course_price_vip);
            priceNoVipText = (TextView) itemView.findViewById(R.id.tv_price_no_vip);
            courseStudyNumVipText = (TextView) itemView.findViewById(R.id.tv_course_study_num_vip);
            buyText = (TextView) itemView.findViewById(R.id.tv_buy);
            freeText = (TextView) itemView.findViewById(R.id.tv_free);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            vipTagText = (TextView) itemView.findViewById(R.id.tv_vip_tag);
            courseStudyNumBuyLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_study_num_buy);
            courseStudyNumBuyText = (TextView) itemView.findViewById(R.id.tv_course_study_num_buy);
            courseStudyNumFreeLayout = (LinearLayout) itemView.findViewById(R.id.ll_course_study_num_free);
            courseStudyNumFreeText = (TextView) itemView.findViewById(R.id.tv_course_study_num_free);
        }
    }

    /**
     * Called on every row tap with the tapped item. The implementer decides where it leads.
     */
    public interface OnVisitItemClickListener {
        void onVisitItemClicked(VisitItem.VisitListItem item);
    }
}
