/*
 * Binds CollegeListItem entries into home-page rows inflated from item_follow_home, for use as a
 * multitype ItemViewBinder. onCreateViewHolder builds a CollegeViewHolder that looks up every
 * child view once, and onBindViewHolder casts the item and hands it to bindCollegeItem.
 * bindCollegeItem fills the cover, title and college name, then chooses by the type string between
 * the course and article layouts. For courses it then chooses between the purchased, free, VIP and
 * regular price layouts. A row click reaches the optional OnCollegeClickListener set through
 * setListener, and an analytics event is logged.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import de.hdodenhof.circleimageview.CircleImageView;

import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 主页学院课程与文章列表适配器
 */

public class CollegeListAdapter extends ItemViewBinder {
    /**
     * Optional; when it is null a row click still logs the analytics event but notifies no one.
     */
    private OnCollegeClickListener listener;

    /**
     * Only delegates, so that subclasses can override createViewHolder and get the concrete holder
     * type.
     */
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * The casts assume the binder is registered for CollegeListItem items only; any other item
     * type throws ClassCastException here.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCollegeItem((CollegeViewHolder) holder, (CollegeListItem) item);
    }

    /**
     * Returns this so the call can be chained onto construction when the binder is registered.
     */
    public CollegeListAdapter setListener(OnCollegeClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    @NonNull
    protected CollegeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_follow_home, parent, false);
        return new CollegeViewHolder(root);
    }

    /**
     * Holders are recycled, so the course and article branches set the visibility of all seven
     * optional layouts on every bind; otherwise a row could keep layouts left visible by an
     * earlier item of a different kind.
     */
    protected void bindCollegeItem(@NonNull final CollegeViewHolder holder, @NonNull final CollegeListItem item) {
        if (item == null) {
            return;
        }

        holder.coverImage.loadImage(item.cover, LoadingImageView.Type.SMALL);
        holder.title.setText(item.title);

        // The listener captures this bind's item and is replaced on each bind, so a click always
        // reports the item currently shown in the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }

                AnalyticsEvents.clickCourseFromSubscribe(holder.itemView.getContext(), item.title, item.id);
            }
        });

        // Drops the last two characters of the category title: a title of 5 characters shows its
        // first 3. The title needs at least two characters, or substring throws.
        if (item.cate != null) {
            holder.collegeName.setText(item.cate.title.substring(0, item.cate.title.length() - 2));
        }

        // With no type, only the cover, title, click handler and college name are updated; every
        // layout keeps the visibility from the previous bind.
        if (item.type == null) return;

        // Course rows show the teacher and video-count areas and hide the article footer; the
        // price layouts are chosen below.
        if (item.type.equals("course")) {
            holder.courseInfoLayout.setVisibility(View.VISIBLE);
            holder.videoNumLayout.setVisibility(View.VISIBLE);
            holder.bottomArticleLayout.setVisibility(View.GONE);

            // A purchase_status of 1 takes precedence over the free and VIP checks; the buy slot
            // then shows purchase_title instead of a price.
            if (item.purchase_status == 1) {
                holder.studyNumBuyLayout.setVisibility(View.VISIBLE);
                holder.buy.setText(item.purchase_title);
                holder.studyNumBuy.setText(item.learn_num + "人已学习");

                holder.studyNumFreeLayout.setVisibility(View.GONE);
                holder.bottomCourseLayout.setVisibility(View.GONE);
                holder.bottomCourseVipLayout.setVisibility(View.GONE);
            } else {
                holder.studyNumBuyLayout.setVisibility(View.GONE);
                // is_free is compared as a string, so only the exact value "1" marks a course as
                // free.
                if ("1".equals(item.is_free)) {
                    holder.studyNumFreeLayout.setVisibility(View.VISIBLE);
                    holder.studyNumFree.setText(item.learn_num + "人已学习");

                    holder.bottomCourseLayout.setVisibility(View.GONE);
                    holder.bottomCourseVipLayout.setVisibility(View.GONE);
                } else {
                    holder.studyNumFreeLayout.setVisibility(View.GONE);
                    // is_vip 1 selects the VIP footer; any other value uses the regular footer in
                    // the else branch.
                    if (item.is_vip == 1) { // vip
                        // Prices are compared as strings, not numbers: "99" and "99" take this
                        // plain-price path, but "99" and "99.0" do not.
                        if (TextUtils.equals(item.price, item.vip_price)) {
                            holder.studyNumBuyLayout.setVisibility(View.VISIBLE);
                            holder.bottomCourseLayout.setVisibility(View.GONE);
                            holder.bottomCourseVipLayout.setVisibility(View.GONE);

                            holder.buy.setText("¥" + item.price);
                            holder.studyNumBuy.setText(item.learn_num + "人已学习");
                        } else {
                            holder.studyNumBuyLayout.setVisibility(View.GONE);
                            holder.bottomCourseLayout.setVisibility(View.GONE);
                            holder.bottomCourseVipLayout.setVisibility(View.VISIBLE);

                            //需要判断vip价格是否为0
                            //如果不为0 表示普通会员有价格
                            //为0 表示普通会员不需要付费
                            if (TextUtils.equals(item.vip_price, "0") || TextUtils.equals(item.vip_price, "0.0")) {
                                // Reached only when vip_price is exactly "0" or "0.0". The VIP
                                // price text is cleared so a recycled row does not keep an older
                                // price.
                                holder.vipTag.setText("会员免费");
                                holder.priceNoVip.setText("¥" + item.price);
                                holder.priceNoVip.getPaint().setFlags(holder.priceNoVip.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.coursePriceVip.setText("");
                            } else {
                                //普通会员有价格
                                holder.vipTag.setText("VIP价");
                                //显示原价
                                holder.priceNoVip.setText("¥" + item.price);
                                // The original price is struck out; the strike-through is added to
                                // the paint's existing flags.
                                holder.priceNoVip.getPaint().setFlags(holder.priceNoVip.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间线
                                //显示vip价格
                                holder.coursePriceVip.setText("¥" + item.vip_price);
                            }
                            // Filled in both VIP sub-cases, because the VIP footer has its own
                            // study-count view.
                            holder.courseStudyNumVip.setText(item.learn_num + "人已学习");
                        }
                    } else { // 非vip
                        // Same price rules as the VIP branch, but the differing-price case uses
                        // bottomCourseLayout with the tag and price views.
                        if (TextUtils.equals(item.price, item.vip_price)) {
                            holder.studyNumBuyLayout.setVisibility(View.VISIBLE);
                            holder.bottomCourseLayout.setVisibility(View.GONE);
                            holder.bottomCourseVipLayout.setVisibility(View.GONE);

                            holder.buy.setText("¥" + item.price);
                            holder.studyNumBuy.setText(item.learn_num + "人已学习");
                        } else {
                            holder.studyNumBuyLayout.setVisibility(View.GONE);
                            holder.bottomCourseVipLayout.setVisibility(View.GONE);
                            holder.bottomCourseLayout.setVisibility(View.VISIBLE);

                            // Same zero test as above; the original price gets a trailing "·" to
                            // separate it from the tag that follows it.
                            if (TextUtils.equals(item.vip_price, "0") || TextUtils.equals(item.vip_price, "0.0")) {
                                holder.price.setText("¥" + item.price + "·");
                                holder.tag.setText("会员免费");
                                holder.coursePrice.setText("");
                            } else {
                                holder.tag.setText("VIP价");
                                holder.coursePrice.setText("¥" + item.vip_price);
                                holder.price.setText("¥" + item.price + "·");
                            }
                            holder.courseStudyNum.setText(item.learn_num + "人已学习");
                        }
                    }
                }
            }

            // Set for every course whatever price layout was chosen; for example, a video_count of
            // 12 shows "共12课".
            holder.videoNum.setText("共" + item.video_count + "课");

            // When guest is null the teacher texts are not reset, so they keep whatever the
            // recycled row last showed.
            if (item.guest != null) {
                holder.teacherName.setText(item.guest.name);
                holder.teacherInfo.setText(item.guest.position);
            }
        } else if (item.type.equals("article")) {
            holder.bottomArticleLayout.setVisibility(View.VISIBLE);
            holder.courseInfoLayout.setVisibility(View.GONE);
            holder.bottomCourseLayout.setVisibility(View.GONE);
            holder.bottomCourseVipLayout.setVisibility(View.GONE);
            holder.videoNumLayout.setVisibility(View.GONE);

            if (item.guest != null) {
                holder.articleAuthor.setText(item.guest.name);
            }
            holder.articleWatchNum.setText(item.views);

            holder.studyNumBuyLayout.setVisibility(View.GONE);
            holder.studyNumFreeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the bound item when its row is clicked.
     */
    public interface OnCollegeClickListener {
        void onItemClick(CollegeListItem item);
    }

    /**
     * Caches the child views of item_follow_home once per row, so binding does no view lookups.
     */
    static class CollegeViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        private LoadingImageView coverImage;
        private TextView title;

        private LinearLayout videoNumLayout;
        private TextView videoNum;

        private FrameLayout infoLayout;
        private TextView activeInfo;

        private LinearLayout courseInfoLayout;
        private TextView teacherName;
        private TextView teacherInfo;

        private LinearLayout bottomActiveInfoLayout;
        private CircleImageView avatar;
        private TextView activeName;
        private TextView activeIsFree;

        private LinearLayout bottomArticleLayout;
        private TextView articleAuthor;
        private TextView articleWatchNum;

        private LinearLayout bottomCourseLayout;
        private TextView coursePrice;
        private TextView courseStudyNum;

        private TextView collegeName;

        private TextView price;

        //大会员模式布局
        private LinearLayout bottomCourseVipLayout;
        private TextView coursePriceVip; //大会员价
        private TextView priceNoVip; //非大会员的价格 有中间线
        private TextView courseStudyNumVip; //xxx人已学习

        private TextView buy; //购买
        private TextView free; //会员免费
        private TextView tag; //价格标识 VIP价
        private TextView vipTag; //vip模式表格标识 vip价格啥样的

        private LinearLayout studyNumBuyLayout; //有两个 方便设置隐藏和显示
        private TextView studyNumBuy;
        private LinearLayout studyNumFreeLayout; //有两个 方便设置隐藏和显示
        private TextView studyNumFree;


        CollegeViewHolder(View root) {
            super(root);
            divider = root.findViewById(R.id.line);
            coverImage = root.findViewById(R.id.iv_cover);
            title = root.findViewById(R.id.tv_title);
            videoNumLayout = root.findViewById(R.id.ll_video_num);
            videoNum = root.findViewById(R.id.tv_video_num);

            infoLayout = root.findViewById(R.id.fl_info);
            activeInfo = root.findViewById(R.id.tv_active_info);

            courseInfoLayout = root.findViewById(R.id.ll_course_info);
            teacherName = root.findViewById(R.id.tv_course_teacher_name);
            teacherInfo = root.findViewById(R.id.tv_course_teacher_info);

            bottomActiveInfoLayout = root.findViewById(R.id.ll_bottom_active_info);
            avatar = root.findViewById(R.id.iv_avatar);
            activeName = root.findViewById(R.id.tv_active_name);
            activeIsFree = root.findViewById(R.id.tv_active_is_free);

            bottomArticleLayout = root.findViewById(R.id.ll_bottom_article_info);
            articleAuthor = root.findViewById(R.id.tv_article_author);
            articleWatchNum = root.findViewById(R.id.tv_article_watch_num);

            bottomCourseLayout = root.findViewById(R.id.ll_bottom_course_info);
            coursePrice = root.findViewById(R.id.tv_course_price);
            courseStudyNum = root.findViewById(R.id.tv_course_study_num);

            collegeName = root.findViewById(R.id.tv_college_name);

            price = root.findViewById(R.id.tv_price);

            bottomCourseVipLayout = root.findViewById(R.id.ll_bottom_course_info_vip);
            coursePriceVip = root.findViewById(R.id.tv_course_price_vip);
            priceNoVip = root.findViewById(R.id.tv_price_no_vip);
            courseStudyNumVip = root.findViewById(R.id.tv_course_study_num_vip);

            buy = root.findViewById(R.id.tv_buy);
            free = root.findViewById(R.id.tv_free);
            tag = root.findViewById(R.id.tv_tag);
            vipTag = root.findViewById(R.id.tv_vip_tag);

            studyNumBuyLayout = root.findViewById(R.id.ll_course_study_num_buy);
            studyNumBuy = root.findViewById(R.id.tv_course_study_num_buy);

            studyNumFreeLayout = root.findViewById(R.id.ll_course_study_num_free);
            studyNumFree = root.findViewById(R.id.tv_course_study_num_free);
        }
    }
}
