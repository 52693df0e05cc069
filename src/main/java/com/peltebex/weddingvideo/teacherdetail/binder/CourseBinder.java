/*
 * Draws a course row in a MultiType RecyclerView list and forwards row taps to an optional
 * listener. onCreateViewHolder inflates a shared item layout, and the holder caches all its
 * sub-views. onBindViewHolder fills in cover, title, video count and teacher text. It then picks
 * exactly one bottom strip (bought, free, single price, or price versus VIP price) from
 * purchase_status, is_free, the price pair and the courseType passed to the constructor.
 */
package com.peltebex.weddingvideo.teacherdetail.binder;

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
import com.peltebex.weddingvideo.teacherdetail.bean.TeacherDetailBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class CourseBinder extends ItemViewBinder<TeacherDetailBean.TeacherDetailData.Course, CourseBinder.CourseViewHolder> {
    private CourseClickListener listener;
    /**
     * Only the value 1 is tested. It selects the dedicated VIP strip, and any other value uses the
     * plain course strip for differing prices.
     */
    private int courseType;


    /**
     * Looks each view up once, so binding a recycled row does no findViewById calls.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        private LoadingImageView coverImage;
        private TextView title, videoNum, activeInfo, teacherName, teacherInfo;
        private LinearLayout videoNumLayout, courseInfoLayout,
                bottomActiveLayout, bottomArticleLayout, bottomCourseLayout, bottomCourseVipLayout;
        private FrameLayout infoLayout;
        public View divider;
        private CircleImageView avatar;
        private TextView activeName, activeFree;
        private TextView articleAuthor, articleWatchNum;
        private TextView coursePrice, courseStudyNum;
        private TextView coursePriceVip, priceNoVip, courseStudyNumVip;
        private TextView collegeName, tagText, price, vipTag;
        private TextView buyText, freeText;
        private LinearLayout buyStudyLayout, freeStudyLayout;
        private TextView buyStudyNum, freeStudyNum;

        CourseViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            coverImage = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);

            videoNumLayout = itemView.findViewById(R.id.ll_video_num);
            videoNum = itemView.findViewById(R.id.tv_video_num);

            infoLayout = itemView.findViewById(R.id.fl_info);
            activeInfo = itemView.findViewById(R.id.tv_active_info);
            courseInfoLayout = itemView.findViewById(R.id.ll_course_info);
            teacherName = itemView.findViewById(R.id.tv_course_teacher_name);
            teacherInfo = itemView.findViewById(R.id.tv_course_teacher_info);
            //bottom
            bottomActiveLayout = itemView.findViewById(R.id.ll_bottom_active_info);
            avatar = itemView.findViewById(R.id.iv_avatar);
            activeName = itemView.findViewById(R.id.tv_active_name);
            activeFree = itemView.findViewById(R.id.tv_active_is_free);

            bottomArticleLayout = itemView.findViewById(R.id.ll_bottom_article_info);
            articleAuthor = itemView.findViewById(R.id.tv_article_author);
            articleWatchNum = itemView.findViewById(R.id.tv_article_watch_num);

            bottomCourseLayout = itemView.findViewById(R.id.ll_bottom_course_info);
            coursePrice = itemView.findViewById(R.id.tv_course_price);
            courseStudyNum = itemView.findViewById(R.id.tv_course_study_num);
            collegeName = itemView.findViewById(R.id.tv_college_name);
            price = itemView.findViewById(R.id.tv_price);

            bottomCourseVipLayout = itemView.findViewById(R.id.ll_bottom_course_info_vip);
            coursePriceVip = itemView.findViewById(R.id.tv_course_price_vip);
            priceNoVip = itemView.findViewById(R.id.tv_price_no_vip);
            courseStudyNumVip = itemView.findViewById(R.id.tv_course_study_num_vip);

            buyText = itemView.findViewById(R.id.tv_buy);
            freeText = itemView.findViewById(R.id.tv_free);

            tagText = itemView.findViewById(R.id.tv_tag);
            vipTag = itemView.findViewById(R.id.tv_vip_tag);

            buyStudyLayout = itemView.findViewById(R.id.ll_course_study_num_buy);
            buyStudyNum = itemView.findViewById(R.id.tv_course_study_num_buy);
            freeStudyLayout = itemView.findViewById(R.id.ll_course_study_num_free);
            freeStudyNum = itemView.findViewById(R.id.tv_course_study_num_free);
        }
    }

    public CourseBinder(int courseType) {
        super();
        this.courseType = courseType;
    }

    /**
     * Returns this, so the call can be chained onto the constructor when the binder is registered.
     */
    public CourseBinder setOnCourseClickListener(CourseClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    protected CourseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here would
        // add it twice.
        View root = inflater.inflate(R.layout.item_follow_home, parent, false);
        return new CourseViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseViewHolder holder, @NonNull final TeacherDetailBean.TeacherDetailData.Course course) {
        if (course == null) {
            return;
        }
        holder.coverImage.loadImage(course.cover, LoadingImageView.Type.SMALL);
        holder.title.setText(course.title);
        // The listener field is read at click time, so a listener set after binding still receives
        // taps. The bound course is captured as final.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCourseClick(course);
                }
            }
        });
        if (course.title != null) {
            holder.collegeName.setText(course.title);
        }
        // These visibilities are reset on every bind because a recycled holder may still show
        // another item's state.
        holder.courseInfoLayout.setVisibility(View.VISIBLE);
        holder.videoNumLayout.setVisibility(View.VISIBLE);
        holder.bottomArticleLayout.setVisibility(View.GONE);

        // Purchase state wins over everything else. Each branch below sets all four bottom layouts
        // (buy, free, course, VIP), so no strip survives from a previous item.
        if (course.purchase_status == 1) {
            holder.buyStudyLayout.setVisibility(View.VISIBLE);
            holder.buyText.setText(course.purchase_title);
            holder.buyStudyNum.setText(course.learn_num + "人已学习");
            holder.freeStudyLayout.setVisibility(View.GONE);
            holder.bottomCourseLayout.setVisibility(View.GONE);
            holder.bottomCourseVipLayout.setVisibility(View.GONE);
        } else {
            holder.buyStudyLayout.setVisibility(View.GONE);
            // Comparing the literal against is_free keeps a null is_free from throwing; null falls
            // through to the paid path.
            if ("1".equals(course.is_free)) { //免费
                holder.freeStudyLayout.setVisibility(View.VISIBLE);
                holder.freeStudyNum.setText(course.learn_num + "人已学习");
                holder.bottomCourseLayout.setVisibility(View.GONE);
                holder.bottomCourseVipLayout.setVisibility(View.GONE);
            } else { //不免费
                holder.freeStudyLayout.setVisibility(View.GONE);

                if (courseType == 1) {

                    // TextUtils.equals is null-safe and string-based. For example, price "99" and
                    // vip_price "99" show one "¥99" label, while "99" and "49" go to the VIP
                    // strip.
                    if (TextUtils.equals(course.price, course.vip_price)) {
                        holder.buyStudyLayout.setVisibility(View.VISIBLE);
                        holder.bottomCourseLayout.setVisibility(View.GONE);
                        holder.bottomCourseVipLayout.setVisibility(View.GONE);
                        holder.buyText.setText("¥" + course.price);
                        holder.buyStudyNum.setText(course.learn_num + "人已学习");
                    } else {
                        holder.buyStudyLayout.setVisibility(View.GONE);
                        holder.bottomCourseLayout.setVisibility(View.GONE);
                        holder.bottomCourseVipLayout.setVisibility(View.VISIBLE);

                        // A VIP price of "0" or "0.0" shows only the member-free tag with both
                        // price texts emptied. "0.00" does not match and is shown as a normal VIP
                        // price.
                        if (TextUtils.equals(course.vip_price, "0") || TextUtils.equals(course.vip_price, "0.0")) {
                            holder.vipTag.setText("会员免费");
                            holder.priceNoVip.setText("");
                            holder.coursePriceVip.setText("");
                        } else {
                            holder.vipTag.setText("VIP价");
                            holder.priceNoVip.setText("¥" + course.price);
                            // OR-ing adds strike-through to the existing paint flags. Nothing in
                            // this binder clears it, so the flag stays on this TextView across
                            // rebinds.
                            holder.priceNoVip.setPaintFlags(holder.priceNoVip.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            holder.coursePriceVip.setText("¥" + course.vip_price);
                        }
                        holder.courseStudyNumVip.setText(course.learn_num + "人已学习");
                    }
                } else {
                    if (TextUtils.equals(course.price, course.vip_price)) {
                        holder.buyStudyLayout.setVisibility(View.VISIBLE);
                        holder.bottomCourseLayout.setVisibility(View.GONE);
                        holder.bottomCourseVipLayout.setVisibility(View.GONE);
                        holder.buyText.setText("¥" + course.price);
                        holder.buyStudyNum.setText(course.learn_num + "人已学习");
                    } else {
                        holder.buyStudyLayout.setVisibility(View.GONE);
                        holder.bottomCourseVipLayout.setVisibility(View.GONE);
                        holder.bottomCourseLayout.setVisibility(View.VISIBLE);

                        if (TextUtils.equals(course.vip_price, "0") || TextUtils.equals(course.vip_price, "0.0")) {
                            // Here the full price is written with a trailing "·" and followed by
                            // the tag. With price "99" and vip_price "49" the row reads "¥99·",
                            // "VIP价", "¥49".
                            holder.price.setText("¥" + course.price + "·");
                            holder.tagText.setText("会员免费");
                            holder.coursePrice.setText("");
                        } else {
                            holder.tagText.setText("VIP价");
                            holder.coursePrice.setText("¥" + course.vip_price);
                            holder.price.setText("¥" + course.price + "·");
                        }
                        holder.courseStudyNum.setText(course.learn_num + "人已学习");
                    }
                }
            }
        }
        // Applied after the branch on every bind, whatever the purchase state.
        holder.videoNum.setText("共" + course.video_count + "课");
        holder.teacherName.setText(course.guest_name);
        holder.teacherInfo.setText(course.guest_position);
    }

    /**
     * Invoked from the row click with the exact Course instance that was bound.
     */
    public interface CourseClickListener {
        void onCourseClick(TeacherDetailBean.TeacherDetailData.Course course);
    }
}
