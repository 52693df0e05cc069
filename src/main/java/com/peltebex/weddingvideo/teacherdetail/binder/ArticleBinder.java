/*
 * Binds each TeacherDetailBean Article to an item_follow_home row, setting cover, title, author
 * and view count and fixing which sections of the row are visible. A click hands the article to
 * the listener set through setOnArticleClickListener; with no listener, the click does nothing.
 * onCreateViewHolder and onBindViewHolder only delegate to the typed createViewHolder and
 * bindArticle, and the holder caches the row's views once.
 */
package com.peltebex.weddingvideo.teacherdetail.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class ArticleBinder extends ItemViewBinder {

    public interface OnArticleClickListener {
        void onArticleClick(TeacherDetailBean.TeacherDetailData.Article article);
    }

    /**
     * Null until setOnArticleClickListener is called, and checked on each click.
     */
    private OnArticleClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The adapter registers this binder for Article, so the item and holder have the types
        // they are cast to.
        bindArticle((ArticleViewHolder) holder, (TeacherDetailBean.TeacherDetailData.Article) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Returns this so the call can be chained inside the adapter's register call.
     */
    public ArticleBinder setOnArticleClickListener(OnArticleClickListener l) {
        listener = l;
        return this;
    }

    @NonNull
    protected ArticleViewHolder createViewHolder(@NonNull LayoutInflater inflater, final @NonNull ViewGroup parent) {
        // attachToRoot is false so the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_follow_home, parent, false);
        return new ArticleViewHolder(view);
    }

    protected void bindArticle(@NonNull final ArticleViewHolder holder, @NonNull final TeacherDetailBean.TeacherDetailData.Article article) {
        // A null article returns before any view is touched.
        if (article == null) return;
        holder.cover.loadImage(article.cover, LoadingImageView.Type.SMALL);
        holder.titleText.setText(article.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the click happens, not at bind time, so a listener set
                // after rows are bound still gets their clicks.
                if (listener != null) {
                    listener.onArticleClick(article);
                }
            }
        });
        // The title also fills tv_college_name, but only when it is non-null.
        if (article.title != null) {
            holder.collegeNameText.setText(article.title);
        }
        // Visibility is set on every bind, so a recycled row shows the article section and hides
        // course info, course bottom and video count.
        holder.bottomArticleInfoLayout.setVisibility(View.VISIBLE);
        holder.courseInfoLayout.setVisibility(View.GONE);
        holder.bottomCourseInfoLayout.setVisibility(View.GONE);
        holder.videoNumLayout.setVisibility(View.GONE);
        holder.articleAuthorText.setText(article.guest_name);
        // guest_name and views are shown as given, with no formatting.
        holder.articleWatchNumText.setText(article.views);
    }


    /**
     * Static, so holders keep no reference to the binder; the binder still reads their private
     * fields because both live in one top-level class.
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        public View line;
        private LoadingImageView cover;
        private TextView titleText;
        private LinearLayout videoNumLayout;
        private TextView videoNumText;
        private FrameLayout infoLayout;
        private TextView activeInfoText;
        private LinearLayout courseInfoLayout;
        private TextView courseTeacherNameText;
        private TextView courseTeacherInfoText;
        private LinearLayout bottomActiveInfoLayout;
        private CircleImageView avatar;
        private TextView activeNameText;
        private TextView activeIsFreeText;
        private TextView collegeNameText;
        private TextView priceText;

        private LinearLayout bottomArticleInfoLayout;
        private TextView articleAuthorText;
        private TextView articleWatchNumText;
        private LinearLayout bottomCourseInfoLayout;
        private TextView coursePriceText;
        private TextView courseStudyNumText;

        ArticleViewHolder(View view) {
            super(view);
            line = view.findViewById(R.id.line);
            cover = (LoadingImageView) view.findViewById(R.id.iv_cover);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            videoNumLayout = (LinearLayout) view.findViewById(R.id.ll_video_num);
            videoNumText = (TextView) view.findViewById(R.id.tv_video_num);
            infoLayout = (FrameLayout) view.findViewById(R.id.fl_info);
            activeInfoText = (TextView) view.findViewById(R.id.tv_active_info);
            courseInfoLayout = (LinearLayout) view.findViewById(R.id.ll_course_info);
            courseTeacherNameText = (TextView) view.findViewById(R.id.tv_course_teacher_name);
            courseTeacherInfoText = (TextView) view.findViewById(R.id.tv_course_teacher_info);
            bottomActiveInfoLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_active_info);
            avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            activeNameText = (TextView) view.findViewById(R.id.tv_active_name);
            activeIsFreeText = (TextView) view.findViewById(R.id.tv_active_is_free);

            bottomArticleInfoLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_article_info);
            articleAuthorText = (TextView) view.findViewById(R.id.tv_article_author);
            articleWatchNumText = (TextView) view.findViewById(R.id.tv_article_watch_num);

            bottomCourseInfoLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_course_info);
            coursePriceText = (TextView) view.findViewById(R.id.tv_course_price);
            courseStudyNumText = (TextView) view.findViewById(R.id.tv_course_study_num);

            collegeNameText = (TextView) view.findViewById(R.id.tv_college_name);
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
