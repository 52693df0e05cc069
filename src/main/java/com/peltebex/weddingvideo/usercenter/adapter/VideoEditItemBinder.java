/*
 * Binds VideoListItem rows of three kinds, "course", "activity" and "article", into the
 * item_video_edit layout for a multitype-driven RecyclerView. onCreateViewHolder inflates the row,
 * works out the two divider margins and caches the row's views in a VideoEditViewHolder, and
 * onBindViewHolder later reads both. A checkable item shows a check icon that mirrors is_selected,
 * and a tap on it is passed to the OnItemCheckListener. Any other item opens a detail screen
 * chosen by item.type. Holders are recycled, so the type switch shows its own kind's sections and
 * hides the others' sections that it lists.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.app.Activity;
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

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.view.LoadingImageView;

/**
 * 可勾选的课程/活动/文章列表项binder
 */
public class VideoEditItemBinder extends me.drakeet.multitype.ItemViewBinder<VideoListItem, VideoEditItemBinder.VideoEditViewHolder> {

    /** 普通状态和勾选状态下分割线的左边距 */
    private int normalLeftMargin;
    /**
     * Divider left margin in pixels used when the check icon is shown. It is filled in by
     * onCreateViewHolder, which RecyclerView always runs before any bind of that holder, so it is
     * set by the time onBindViewHolder reads it.
     */
    private int checkLeftMargin;

    /**
     * Receives taps on checkable rows. It may stay null, and then such taps do nothing.
     */
    private OnItemCheckListener itemCheckListener;
    /**
     * Context for loading the guest avatar in activity rows. It is set only through the
     * one-argument constructor.
     */
    private Activity activity;

    public VideoEditItemBinder() {
    }

    /**
     * Keeps the given Activity so activity rows can load their avatar with it.
     */
    public VideoEditItemBinder(Activity mContext) {
        super();
        this.activity = mContext;
    }

    /**
     * Returns this so the call can be chained right after the constructor when the binder is
     * registered.
     */
    public VideoEditItemBinder setOnItemCheckListener(OnItemCheckListener listener) {
        itemCheckListener = listener;
        return this;
    }

    @NonNull
    @Override
    protected VideoEditViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_video_edit, parent, false);
        // Converts 15dp and 50dp to pixels for the current display. This runs on every holder
        // creation, but the context's density doesn't change between calls, so each run gives the
        // same values.
        normalLeftMargin = DisplayUtil.dp2px(inflater.getContext(), 15.0f);
        checkLeftMargin = DisplayUtil.dp2px(inflater.getContext(), 50.0f);
        return new VideoEditViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final VideoEditViewHolder holder, @NonNull final VideoListItem item) {
        // Checkable rows show the icon and move the divider right by the larger margin so it
        // starts past the icon. Other rows hide the icon and use the 15dp margin. Both branches
        // set the margin because a recycled holder may come from the other state.
        if (item.checkable) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // The cast requires the divider's parent in item_video_edit to be a LinearLayout.
            // Setting the params again makes the view lay out with the new margin.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            layoutParams.leftMargin = checkLeftMargin;
            holder.divider.setLayoutParams(layoutParams);
            // The icon shows the item's is_selected flag as it was at bind time. The row changes
            // only when it is bound again.
            if (item.is_selected) {
                holder.checkIcon.setImageResource(R.drawable.tool_btn_check_c);
            } else {
                holder.checkIcon.setImageResource(R.drawable.tool_btn_check_n);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
            layoutParams.leftMargin = normalLeftMargin;
            holder.divider.setLayoutParams(layoutParams);
        }

        // 视频/课程/文章
        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(item.title);

        // With no guest, the avatar shows the default image; loading a null url also stops a load
        // still running for this view from an earlier row.
        if (item.guest != null) {
            ImageLoader.loadImage(holder.itemView.getContext(), item.guest.avatar, R.drawable.my_img_default_avatar, holder.avatarImage);
        } else {
            ImageLoader.loadImage(holder.itemView.getContext(), null, R.drawable.my_img_default_avatar, holder.avatarImage);
        }

        // A new listener is set on each bind so the click acts on the item now in this holder, not
        // on one the holder showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In check mode the binder never changes is_selected itself. The listener decides
                // what to do with the item and must have the row rebound for the icon to change.
                if (item.checkable) {
                    if (itemCheckListener != null) {
                        itemCheckListener.onItemChecked(item);
                    }
                } else {
                    // The tap target depends on type: a course opens by id, an article opens its
                    // h5_url with the title, and an activity opens by id. Any other type does
                    // nothing.
                    switch (item.type) {
                        case "course":
                            CourseDetailV2Activity.start(holder.itemView.getContext(), item.id);
                            break;
                        case "article":
                            BridgeWebViewActivity.startBridgeWebPage(holder.itemView.getContext(), item.h5_url, item.title);
                            break;
                        case "activity":
                            // The cast requires the RecyclerView's context to be an Activity. A
                            // row inside some other kind of context would throw ClassCastException
                            // here.
                            CampaignDetailActivityV2.openCampaignDetail((Activity) holder.itemView.getContext(), item.id);
                            break;
                    }
                }
            }
        });
        // A switch on a String needs a non-null type. A value other than these three matches no
        // case, and the row keeps whatever sections the recycled holder last showed.
        switch (item.type) {
            case "course":
                // Course rows first hide both bottom price layouts. The purchase, free and VIP
                // checks below then turn on at most one price area.
                holder.collegeNameText.setText("课程");
                holder.courseInfoLayout.setVisibility(View.VISIBLE);
                holder.videoNumLayout.setVisibility(View.VISIBLE);
                holder.bottomArticleInfoLayout.setVisibility(View.GONE);
                holder.bottomActiveInfoLayout.setVisibility(View.GONE);
                holder.activeInfoText.setVisibility(View.GONE);
                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);

                // 已购买
                if (item.purchase_status == 1) {
                    // 课程已购买
                    holder.courseStudyNumBuyLayout.setVisibility(View.VISIBLE);
                    // A purchased course shows purchase_title and the learner count in the buy
                    // layout, and skips all price logic.
                    holder.buyText.setText(item.purchase_title);
                    holder.courseStudyNumBuyText.setText(item.learn_num + "人已学习");
                    holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                } else {
                    holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                    // is_free is compared as the string "1", so a null or any other value counts
                    // as not free.
                    if ("1".equals(item.is_free)) {
                        holder.courseStudyNumFreeLayout.setVisibility(View.VISIBLE);
                        holder.courseStudyNumFreeText.setText(item.learn_num + "人已学习");
                    } else {
                        holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                        // For is_vip == 1 the VIP layout is used, and for anything else the plain
                        // bottom layout. Both follow the same equal-price check.
                        if (item.is_vip == 1) {
                            // 会员身份
                            if (TextUtils.equals(item.price, item.vip_price)) {
                                // The prices are compared as strings by TextUtils.equals, so "99"
                                // and "99" take this path and show "¥99" in the buy layout. "99"
                                // and "99.0" count as different prices and fall to the else
                                // branch.
                                holder.courseStudyNumBuyLayout.setVisibility(View.VISIBLE);
                                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                                holder.buyText.setText("¥" + item.price);
                                holder.courseStudyNumBuyText.setText(item.learn_num + "人已学习");
                            } else {
                                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                                // Different prices show the VIP layout. Its tag, struck price and
                                // VIP price texts are filled by the zero check below.
                                holder.bottomCourseInfoVipLayout.setVisibility(View.VISIBLE);
                                // Only the exact strings "0" and "0.0" count as a zero VIP price.
                                // "0.00" takes the else branch and shows "VIP价" with "¥0.00".
                                if (TextUtils.equals(item.vip_price, "0") || TextUtils.equals(item.vip_price, "0.0")) {
                                    holder.vipTagText.setText("会员免费");
                                    holder.priceNoVipText.setText("");
                                    holder.coursePriceVipText.setText("");
                                } else {
                                    holder.vipTagText.setText("VIP价");
                                    holder.priceNoVipText.setText("¥" + item.price);
                                    // The strike-through flag is added to the paint's existing
                                    // flags.
                                    holder.priceNoVipText.getPaint().setFlags(holder.priceNoVipText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    // With price "99" and vip_price "49", this shows "¥99" struck
                                    // through next to "¥49".
                                    holder.coursePriceVipText.setText("¥" + item.vip_price);
                                }
                                holder.courseStudyNumVipText.setText(item.learn_num + "人已学习");
                            }
                        } else {
                            // Non-VIP users get the same equal-price case. The only difference is
                            // that unequal prices go to the plain bottom layout instead of the VIP
                            // one.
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
                                    // The price gets a trailing "·" as a separator before the tag,
                                    // so price "99" shows "¥99·" followed by "会员免费".
                                    holder.priceText.setText("¥" + item.price + "·");
                                    holder.tagText.setText("会员免费");
                                    holder.coursePriceText.setText("");
                                } else {
                                    holder.tagText.setText("VIP价");
                                    holder.coursePriceText.setText("¥" + item.vip_price);
                                    holder.priceText.setText("¥" + item.price + "·");
                                }
                                // The learner count goes to the plain layout's own text view, not
                                // the buy layout's.
                                holder.courseStudyNumText.setText(item.learn_num + "人已学习");
                            }
                        }
                    }
                }
                // Runs for every course branch, so video_count 12 shows "共12课".
                holder.videoNumText.setText("共" + item.video_count + "课");
                // With no guest, the teacher name and position keep the text from the item this
                // holder last showed.
                if (item.guest != null) {
                    holder.courseTeacherNameText.setText(item.guest.name);
                    holder.courseTeacherInfoText.setText(item.guest.position);
                }
                break;
            case "activity":
                // Activity rows hide every course section by name, including both study-count
                // layouts, because a recycled course row may have shown them.
                holder.collegeNameText.setText("活动");
                holder.bottomActiveInfoLayout.setVisibility(View.VISIBLE);
                holder.activeInfoText.setVisibility(View.VISIBLE);
                holder.bottomArticleInfoLayout.setVisibility(View.GONE);

                holder.courseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoLayout.setVisibility(View.GONE);
                holder.bottomCourseInfoVipLayout.setVisibility(View.GONE);
                holder.videoNumLayout.setVisibility(View.GONE);
                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                holder.courseStudyNumFreeLayout.setVisibility(View.GONE);

                // Joins the two fields with " | ", for example "2pm | Shanghai". A null field
                // appears as the text "null".
                holder.activeInfoText.setText(item.start_time + " | " + item.region_name);

                if (item.guest != null) {
                    holder.activeNameText.setText(item.guest.name);
                    // The avatar is loaded a second time with the activity field instead of the
                    // view's context. Without a guest, it keeps the default image from the load
                    // above.
                    ImageLoader.loadImage(activity, item.guest.avatar, R.drawable.my_img_default_avatar, holder.avatarImage);
                }
                // A free activity shows only the status text. Otherwise both price layouts show,
                // with the plain price set as it stands and the VIP price given a "¥" prefix.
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
                // Article rows show the article bottom layout and hide the course and activity
                // sections listed below. The campaign price views are not touched in this branch.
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
                // views is set as it stands. A null value clears the text.
                holder.articleWatchNumText.setText(item.views);
                holder.courseStudyNumBuyLayout.setVisibility(View.GONE);
                holder.courseStudyNumFreeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 视频编辑
     */
    static class VideoEditViewHolder extends RecyclerView.ViewHolder {

        /**
         * Caches each view of item_video_edit once per holder, so binds don't call findViewById.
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
        private TextView activeIsFreeText;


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
        private TextView campaignPriceText;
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
         * Every lookup casts to the type the layout is expected to have. A mismatch in
         * item_video_edit fails here, when the holder is created.
         */
        VideoEditViewHolder(View itemView) {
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
            activeIsFreeText = (TextView) itemView.findViewById(R.id.tv_active_is_free);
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
     * Called from the row click in check mode with the tapped item. The implementer owns any
     * change to is_selected and the rebind that follows.
     */
    public interface OnItemCheckListener {
        void onItemChecked(VideoListItem item);
    }
}
